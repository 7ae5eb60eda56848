package org.apache.poi.xls.hslf.model;

import com.quaviza.context.PatternSource;

/**
 * A shape with a client text box (0xF00D): its text is the TXO record of the sheet that the
 * text box record leads to.
 */
public class TextBox extends AbstractTextShape {
   protected TextBox(PatternSource patternSource, org.apache.poi.xls.a.EscherContainerRecord container, DrawingShape parent) {
      super(patternSource, container, parent);
   }
}
