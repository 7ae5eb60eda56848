/*
 * Builds a ShapeNode from a Fallback wrapper. A start tag whose local name is Fallback is handed
 * to a new ShapeChoiceNode handler and any other tag to the spare handler, and at each end tag
 * only a child node named Fallback is kept.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeNode;

import org.xml.sax.Attributes;

public class FallbackHandler extends ElementHandler {
   public FallbackHandler(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      if(localName.equalsIgnoreCase("Fallback")) {
         this.childHandler = new ShapeChoiceNode(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else {
         this.childHandler = this.getSpareHandler();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      }

   }

   @Override
   public void onCharacters(char[] chars, int start, int length) {}

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new ShapeNode();
   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      // Reads whatever the current child handler produced; any child node not named Fallback is
      // discarded here, so the spare handler's output for other tags never reaches the ShapeNode.
      XmlNode child = this.childHandler.getElement();
      if(child != null && child.name.equalsIgnoreCase("Fallback")) {
         this.element.putChild("Fallback", child);
      }

   }
}
