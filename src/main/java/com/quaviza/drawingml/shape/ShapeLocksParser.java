/*
 * Copies shape-lock flags from a locks tag onto a TableNode. Each of the eleven attributes from
 * noGrp to noTextEdit is read by unqualified name and stored verbatim when present. Since no event
 * methods are overridden here, child tags are handled by the inherited ElementHandler behaviour.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.dml.TableNode;

import org.xml.sax.Attributes;

public class ShapeLocksParser extends ElementHandler {
   public ShapeLocksParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new TableNode();
      // One variable is reused for each read, and every value is copied as a raw string.
      // noMove="1" and noMove="true" are stored exactly as given, and an absent flag adds no
      // attribute rather than a default.
      String value = attributes.getValue("noGrp");
      if(value != null) {
         this.element.putAttribute("noGrp", value);
      }

      value = attributes.getValue("noSelect");
      if(value != null) {
         this.element.putAttribute("noSelect", value);
      }

      value = attributes.getValue("noRot");
      if(value != null) {
         this.element.putAttribute("noRot", value);
      }

      value = attributes.getValue("noChangeAspect");
      if(value != null) {
         this.element.putAttribute("noChangeAspect", value);
      }

      value = attributes.getValue("noMove");
      if(value != null) {
         this.element.putAttribute("noMove", value);
      }

      value = attributes.getValue("noResize");
      if(value != null) {
         this.element.putAttribute("noResize", value);
      }

      value = attributes.getValue("noEditPoints");
      if(value != null) {
         this.element.putAttribute("noEditPoints", value);
      }

      value = attributes.getValue("noAdjustHandles");
      if(value != null) {
         this.element.putAttribute("noAdjustHandles", value);
      }

      value = attributes.getValue("noChangeArrowHeads");
      if(value != null) {
         this.element.putAttribute("noChangeArrowHeads", value);
      }

      value = attributes.getValue("noChangeShapeType");
      if(value != null) {
         this.element.putAttribute("noChangeShapeType", value);
      }

      // noTextEdit is the last of the eleven reads; their order has no effect, since each writes
      // its own key.
      value = attributes.getValue("noTextEdit");
      if(value != null) {
         this.element.putAttribute("noTextEdit", value);
      }

   }
}
