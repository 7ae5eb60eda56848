/*
 * Each start tag inside the geometry selects a child handler, with avLst getting its own and any
 * other tag the spare handler. The matching end tag stores that handler's node, when non-null,
 * under the ending tag's local name, after createElement has already seeded the node from the
 * opening tag.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.i.shape.BlipFillHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.PresetGeometry;

import org.xml.sax.Attributes;

/**
 * Builds a PresetGeometry from the prst attribute plus an optional avLst child parsed by
 * i.shape.BlipFillHandler (avLst into AdjustValues).
 */
public class PresetGeometryParser extends ElementHandler {
   public PresetGeometryParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      if(localName.equalsIgnoreCase("avLst")) {
         this.childHandler = new BlipFillHandler(this.document);
         this.childHandler.beginElement(uri, localName, qName, attributes);
      } else {
         this.childHandler = this.getSpareHandler();
         this.childHandler.beginElement(uri, localName, qName, attributes);
      }

   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new PresetGeometry();
      String preset = attributes.getValue("prst");
      // Without prst the node carries no prst attribute at all, rather than an empty one.
      if(preset != null) {
         this.element.putAttribute("prst", preset);
      }

   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      // The key is the end tag's local name, so an avLst result is stored as avLst; a null result
      // attaches nothing.
      XmlNode child = this.childHandler.getElement();
      if(child != null) {
         this.element.putChild(localName, child);
      }

   }
}
