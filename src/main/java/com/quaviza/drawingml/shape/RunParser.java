/*
 * Builds a RunNode from a text run. rPr goes to RunPropertiesParser, t to TextRunHandler, drawing
 * to a handler obtained from the document, and anything else to the spare handler. At each end tag
 * the child node is attached, with the properties node keyed apart from the content nodes.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.RunNode;

import org.xml.sax.Attributes;

public class RunParser extends ElementHandler {
   public RunParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      if(localName.equalsIgnoreCase("rPr")) {
         this.childHandler = new RunPropertiesParser(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("t")) {
         this.childHandler = new TextRunHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("drawing")) {
         // Unlike the other branches, this handler comes from the document via getLineNode instead
         // of being constructed for the tag.
         this.childHandler = this.document.getLineNode();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else {
         this.childHandler = this.getSpareHandler();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      }

   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new RunNode();
   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      XmlNode child = this.childHandler.getElement();
      if(child != null) {
         // The choice goes by the child node's name, not the closing tag: a node named rPr is
         // stored under that key, while text, drawing and other nodes go through addChild.
         if(child.name.equalsIgnoreCase("rPr")) {
            this.element.putChild("rPr", child);
         } else {
            this.element.addChild(child);
         }
      }

   }
}
