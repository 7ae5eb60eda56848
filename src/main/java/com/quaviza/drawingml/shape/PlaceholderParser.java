/*
 * Turns a placeholder reference tag into a PlaceholderRef node by copying its type, sz, idx,
 * orient and hasCustomPrompt attributes when present; nested tags, end tags and text are all
 * ignored.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.parser.ElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.dml.PlaceholderRef;

import org.xml.sax.Attributes;

public class PlaceholderParser extends ElementHandler {
   public PlaceholderParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new PlaceholderRef();
      // All five attributes are read by unqualified name, and any that is absent adds nothing to
      // the node.
      String type = attributes.getValue("type");
      String size = attributes.getValue("sz");
      String index = attributes.getValue("idx");
      String orient = attributes.getValue("orient");
      String hasCustomPrompt = attributes.getValue("hasCustomPrompt");
      if(type != null) {
         this.element.putAttribute("type", type);
      }

      // Because the default only applies when type was absent, an explicit type always wins.
      // sz="half" with no type gives sz=half plus type=body, type="title" sz="half" keeps
      // type=title, and sz="full" with no type adds no type at all.
      if(size != null) {
         this.element.putAttribute("sz", size);
         // quarter and half sized placeholders without a type are body placeholders
         if(type == null && (size.equalsIgnoreCase("quarter") || size.equalsIgnoreCase("half"))) {
            this.element.putAttribute("type", "body");
         }
      }

      if(index != null) {
         this.element.putAttribute("idx", index);
      }

      if(orient != null) {
         this.element.putAttribute("orient", orient);
      }

      if(hasCustomPrompt != null) {
         this.element.putAttribute("hasCustomPrompt", hasCustomPrompt);
      }

   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
   }

   @Override
   public void onCharacters(char[] chars, int start, int length) {
   }
}
