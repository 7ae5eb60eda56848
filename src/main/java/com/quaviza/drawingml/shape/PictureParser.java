/*
 * Builds a Picture node named "pic" from a picture element. Each start tag picks a child handler
 * by local name (blipFill, spPr, style and nvPicPr get dedicated handlers, anything else the spare
 * handler) and forwards the event to it. At each end tag that handler's node, if non-null, is
 * attached under a key taken from the node's type or from the ending tag's local name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.Namespaces;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.Picture;

import org.xml.sax.Attributes;

public class PictureParser extends ElementHandler {
   public PictureParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      if(localName.equalsIgnoreCase("blipFill")) {
         this.childHandler = new BlipFillHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("spPr")) {
         this.childHandler = new ShapePropertiesHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("style")) {
         this.childHandler = new ShapeStyleHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else if(localName.equalsIgnoreCase("nvPicPr")) {
         this.childHandler = new ShapeNode(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else {
         this.childHandler = this.getSpareHandler();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      }

   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new Picture();
      this.element.name = "pic";
   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      // The blip fill is recognised by node type TYPE_BLIP rather than by tag, so it is always
      // keyed blipFill. spPr is keyed by the closing tag, and every other child, such as the
      // nvPicPr result, is stored under the ending tag's own local name.
      XmlNode child = this.childHandler.getElement();
      if(child != null) {
         if(child.type == Namespaces.TYPE_BLIP.intValue()) {
            this.element.putChild("blipFill", child);
         } else if(localName.equalsIgnoreCase("spPr")) {
            this.element.putChild("spPr", child);
         } else {
            this.element.putChild(localName, child);
         }
      }

   }
}
