/*
 * Builds a ShapeElement from a shape tag. Each start tag picks a child handler by local name and
 * forwards the event to it: nvSpPr, spPr, txBody, txbx, bodyPr, style, txXfrm and txSp each have
 * one, with txbx taking its handler from the document, and any other tag goes to the spare
 * handler. At each end tag the child's node, if non-null, is stored under the matching key; text
 * directly inside the shape is ignored.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeElement;

import org.xml.sax.Attributes;

public class ShapeParser extends ElementHandler {
   public ShapeParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      if(localName.equalsIgnoreCase("nvSpPr")) {
         this.childHandler = new ShapeNode(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("spPr")) {
         this.childHandler = new ShapePropertiesHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("txBody")) {
         this.childHandler = new TextBodyHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("txbx")) {
         // txbx is the only branch that asks the document for its handler, through getFillNode,
         // instead of constructing one.
         this.childHandler = this.document.getFillNode();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("bodyPr")) {
         this.childHandler = new BodyPropertiesHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("style")) {
         this.childHandler = new ShapeStyleHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("txXfrm")) {
         this.childHandler = new TransformHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("txSp")) {
         this.childHandler = new TextBodyWrapperHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else {
         this.childHandler = this.getSpareHandler();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      }

   }

   @Override
   public void onCharacters(char[] chars, int start, int length) {
   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new ShapeElement();
      String useBgFill = attributes.getValue("useBgFill");
      // useBgFill becomes true only for "1" in any case: useBgFill="1" gives true, "true" or "0"
      // gives false, and with no attribute the field keeps its initial value.
      if(useBgFill != null) {
         ((ShapeElement)this.element).useBgFill = useBgFill.equalsIgnoreCase("1");
      }

   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      // Only the eight names dispatched above are stored, each under its own tag name; a child
      // from the spare handler, such as one for an extLst tag, is read but never attached.
      XmlNode child = this.childHandler.getElement();
      if(child != null) {
         if(localName.equalsIgnoreCase("nvSpPr")) {
            this.element.putChild("nvSpPr", child);
         } else if(localName.equalsIgnoreCase("spPr")) {
            this.element.putChild("spPr", child);
         } else if(localName.equalsIgnoreCase("style")) {
            this.element.putChild("style", child);
         } else if(localName.equalsIgnoreCase("txBody")) {
            this.element.putChild("txBody", child);
         } else if(localName.equalsIgnoreCase("txbx")) {
            this.element.putChild("txbx", child);
         } else if(localName.equalsIgnoreCase("bodyPr")) {
            this.element.putChild("bodyPr", child);
         } else if(localName.equalsIgnoreCase("txXfrm")) {
            this.element.putChild("txXfrm", child);
         } else if(localName.equalsIgnoreCase("txSp")) {
            this.element.putChild("txSp", child);
         }
      }

   }
}
