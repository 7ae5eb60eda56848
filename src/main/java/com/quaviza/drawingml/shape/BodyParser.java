/*
 * Paragraph handler that inherits all parsing from ParagraphHandler and only swaps in a
 * ParagraphProperties node as the element it builds.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.i.text.ParagraphHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.dml.ParagraphProperties;

public class BodyParser extends ParagraphHandler {
   public BodyParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void createParagraphNode() {
      this.element = new ParagraphProperties();
   }
}
