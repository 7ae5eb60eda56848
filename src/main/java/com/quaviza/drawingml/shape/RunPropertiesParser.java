/*
 * Builds a RunStyle node from run-property markup written in two attribute conventions.
 * createElement reads unqualified sz, b, i, u and strike from the start tag itself, while most
 * nested tags carry a val attribute in the namespace returned by Namespaces.getNamespace(0).
 * Simple nested tags are written straight onto the RunStyle inside onElementStart, either as
 * attributes or as small XmlNode children. Fills and hyperlinks are delegated to child handlers,
 * and onElementEnd attaches their nodes under their own names. latin, ea, cs and sym tags collect
 * NamedTextStyle entries under one typeface node; createElement must run first, since
 * onElementStart writes into this.element.
 */
package com.quaviza.drawingml.shape;

import android.text.TextUtils;

import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.ColorSchemeParser;
import com.quaviza.parser.drawing.EmptyElementParser;
import com.quaviza.parser.drawing.GradientFillParser;
import com.quaviza.parser.drawing.NoOpElementParser;
import com.quaviza.parser.drawing.PatternFillParser;
import com.quaviza.i.text.HyperlinkHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.Namespaces;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.RunStyle;
import com.quaviza.h.text.NamedTextStyle;

import org.xml.sax.Attributes;

public class RunPropertiesParser extends ElementHandler {
   public RunPropertiesParser(BaseColorParser document) {
      super(document);
   }

   @Override
   public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
      // rStyle, sz and szCs copy val as read with no null check, so a tag lacking val still passes
      // null to putAttribute.
      if(localName.equalsIgnoreCase("rStyle")) {
         String value = attributes.getValue(Namespaces.getNamespace(0), "val");
         this.element.putAttribute("rStyle", value);
      } else if(localName.equalsIgnoreCase("sz")) {
         String value = attributes.getValue(Namespaces.getNamespace(0), "val");
         this.element.putAttribute("sz", value);
      } else if(localName.equalsIgnoreCase("szCs")) {
         String value = attributes.getValue(Namespaces.getNamespace(0), "val");
         this.element.putAttribute("szCs", value);
      } else if(localName.equalsIgnoreCase("rFonts")) {
         XmlNode fonts = new XmlNode();
         String complexScript = attributes.getValue(Namespaces.getNamespace(0), "cs");
         String eastAsia = attributes.getValue(Namespaces.getNamespace(0), "eastAsia");
         String highAnsi = attributes.getValue(Namespaces.getNamespace(0), "hAnsi");
         String ascii = attributes.getValue(Namespaces.getNamespace(0), "ascii");
         String hint = attributes.getValue(Namespaces.getNamespace(0), "hint");
         if(complexScript != null) {
            fonts.putAttribute("cs", complexScript);
         }

         if(eastAsia != null) {
            fonts.putAttribute("eastAsia", eastAsia);
         }

         if(highAnsi != null) {
            fonts.putAttribute("hAnsi", highAnsi);
         }

         if(ascii != null) {
            fonts.putAttribute("ascii", ascii);
         }

         if(hint != null) {
            fonts.putAttribute("hint", hint);
         }

         this.element.putChild("rFonts", fonts);
      } else if(!localName.equalsIgnoreCase("latin") && !localName.equalsIgnoreCase("ea") && !localName.equalsIgnoreCase("cs") && !localName.equalsIgnoreCase("sym")) {
         // On/off properties share one rule: val of 1, true or yes in any case gives "1", any
         // other val gives "0", and a missing val means on. So a bare b tag gives b=1, val="false"
         // gives b=0, and val="on" also gives b=0.
         if(localName.equalsIgnoreCase("b")) {
            String value = attributes.getValue(Namespaces.getNamespace(0), "val");
            if(value != null) {
               if(!value.equalsIgnoreCase("1") && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("yes")) {
                  this.element.putAttribute("b", "0");
               } else {
                  this.element.putAttribute("b", "1");
               }
            } else {
               this.element.putAttribute("b", "1");
            }
         } else if(localName.equalsIgnoreCase("bdr")) {
            // The border node comes from the static BaseColorParser.parseSizeElement applied to
            // this tag's attributes and is stored under bdr.
            BaseColorParser document = this.document;
            XmlNode border = BaseColorParser.parseSizeElement(attributes);
            this.element.putChild("bdr", border);
         } else if(localName.equalsIgnoreCase("color")) {
            // color keeps whichever of val, themeColor, themeTint and themeShade are present, so a
            // theme-based color may have no val at all.
            XmlNode color = new XmlNode();
            String value = attributes.getValue(Namespaces.getNamespace(0), "val");
            String themeColor = attributes.getValue(Namespaces.getNamespace(0), "themeColor");
            String themeTint = attributes.getValue(Namespaces.getNamespace(0), "themeTint");
            String themeShade = attributes.getValue(Namespaces.getNamespace(0), "themeShade");
            if(value != null) {
               color.putAttribute("val", value);
            }

            if(themeColor != null) {
               color.putAttribute("themeColor", themeColor);
            }

            if(themeTint != null) {
               color.putAttribute("themeTint", themeTint);
            }

            if(themeShade != null) {
               color.putAttribute("themeShade", themeShade);
            }

            this.element.putChild("color", color);
         } else if(localName.equalsIgnoreCase("highlight")) {
            // highlight and vertAlign, unlike sz, are only written when val is present.
            String value = attributes.getValue(Namespaces.getNamespace(0), "val");
            if(value != null) {
               this.element.putAttribute("highlight", value);
            }
         } else if(localName.equalsIgnoreCase("i")) {
            // Same on/off rule as b, written through a reassigned value variable.
            String value = attributes.getValue(Namespaces.getNamespace(0), "val");
            if(value != null) {
               if(!value.equalsIgnoreCase("1") && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("yes")) {
                  value = "0";
               } else {
                  value = "1";
               }
            } else {
               value = "1";
            }

            this.element.putAttribute("i", value);
         } else if(!localName.equalsIgnoreCase("strike") && !localName.equalsIgnoreCase("dstrike")) {
            if(localName.equalsIgnoreCase("u")) {
               // u becomes a node with whichever of val, color, themeColor, themeTint and
               // themeShade are present, stored under the same u key that createElement uses for a
               // u attribute.
               XmlNode underline = new XmlNode();
               String value = attributes.getValue(Namespaces.getNamespace(0), "val");
               String color = attributes.getValue(Namespaces.getNamespace(0), "color");
               String themeColor = attributes.getValue(Namespaces.getNamespace(0), "themeColor");
               String themeTint = attributes.getValue(Namespaces.getNamespace(0), "themeTint");
               String themeShade = attributes.getValue(Namespaces.getNamespace(0), "themeShade");
               if(value != null) {
                  underline.putAttribute("val", value);
               }

               if(color != null) {
                  underline.putAttribute("color", color);
               }

               if(themeColor != null) {
                  underline.putAttribute("themeColor", themeColor);
               }

               if(themeTint != null) {
                  underline.putAttribute("themeTint", themeTint);
               }

               if(themeShade != null) {
                  underline.putAttribute("themeShade", themeShade);
               }

               this.element.putChild("u", underline);
            } else if(localName.equalsIgnoreCase("vertAlign")) {
               String value = attributes.getValue(Namespaces.getNamespace(0), "val");
               if(value != null) {
                  this.element.putAttribute("vertAlign", value);
               }
            } else if(localName.equalsIgnoreCase("shd")) {
               // Shading is built by the static parseColorElement helper from this tag's
               // attributes.
               BaseColorParser document = this.document;
               XmlNode shading = BaseColorParser.parseColorElement(attributes);
               this.element.putChild("shd", shading);
            } else if(localName.equalsIgnoreCase("shadow")) {
               XmlNode shadow = new XmlNode();
               // These reads use the qualified name, so they only match when the source prefix is
               // literally w14; a different prefix bound to the same namespace yields null here.
               String blurRadius = attributes.getValue("w14:blurRad");
               String distance = attributes.getValue("w14:dist");
               String direction = attributes.getValue("w14:dir");
               String scaleX = attributes.getValue("w14:sx");
               if(blurRadius != null) {
                  shadow.putAttribute("w14:blurRad", blurRadius);
               }

               if(distance != null) {
                  shadow.putAttribute("w14:dist", distance);
               }

               if(direction != null) {
                  shadow.putAttribute("w14:dir", direction);
               }

               if(scaleX != null) {
                  shadow.putAttribute("w14:sx", scaleX);
               }

               this.element.putChild("shadow", shadow);
            } else if(localName.equalsIgnoreCase("textOutline")) {
               XmlNode outline = new XmlNode();
               // Same qualified-name lookup: textOutline always adds a node, but the node carries
               // w14:w only if that attribute is present.
               String width = attributes.getValue("w14:w");
               if(width != null) {
                  outline.putAttribute("w14:w", width);
               }

               this.element.putChild("textOutline", outline);
            } else if(localName.equalsIgnoreCase("vanish")) {
               // vanish follows the on/off rule, so a bare vanish tag gives vanish=1.
               String value = attributes.getValue(Namespaces.getNamespace(0), "val");
               if(value != null) {
                  if(!value.equalsIgnoreCase("1") && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("yes")) {
                     value = "0";
                  } else {
                     value = "1";
                  }
               } else {
                  value = "1";
               }

               this.element.putAttribute("vanish", value);
            } else if(localName.equalsIgnoreCase("noFill")) {
               // From here, fill and hyperlink tags get a child handler and nothing is stored yet;
               // onElementEnd attaches the handler's node under that node's name.
               this.childHandler = new NoOpElementParser(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("solidFill")) {
               this.childHandler = new ColorSchemeParser(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("gradFill")) {
               this.childHandler = new GradientFillParser(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("blipFill")) {
               this.childHandler = new BlipFillHandler(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("pattFill")) {
               this.childHandler = new PatternFillParser(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("grpFill")) {
               this.childHandler = new EmptyElementParser(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("hlinkClick")) {
               this.childHandler = new HyperlinkHandler(this.document);
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else if(localName.equalsIgnoreCase("spacing")) {
               // spacing and w, like sz, store val even when it is null.
               String value = attributes.getValue(Namespaces.getNamespace(0), "val");
               this.element.putAttribute("spacing", value);
            } else if(localName.equalsIgnoreCase("w")) {
               String value = attributes.getValue(Namespaces.getNamespace(0), "val");
               this.element.putAttribute("w", value);
            } else if(localName.equalsIgnoreCase("rPrChange")) {
               // rPrChange is given the spare handler, exactly as any unlisted tag is.
               this.childHandler = this.getSpareHandler();
               this.childHandler.beginElement(uri, localName, qName, attributes);
            } else {
               this.childHandler = this.getSpareHandler();
               this.childHandler.beginElement(uri, localName, qName, attributes);
            }
         } else {
            // This is the strike or dstrike case: dstrike with val="0" stores dstrike=0, and a
            // bare strike tag stores strike=1.
            String value = attributes.getValue(Namespaces.getNamespace(0), "val");
            if(value != null) {
               if(!value.equalsIgnoreCase("1") && !value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("yes")) {
                  value = "0";
               } else {
                  value = "1";
               }
            } else {
               value = "1";
            }

            this.element.putAttribute(localName, value);
         }
      } else {
         // latin, ea, cs and sym fonts are collected under a shared "typeface" node
         XmlNode typefaces = this.element.getChild("typeface");
         // The shared typeface node is created on the first font tag and reused, so a latin tag
         // followed by an ea tag gives one node holding two NamedTextStyle entries.
         if(typefaces == null) {
            typefaces = new XmlNode();
            this.element.putChild("typeface", typefaces);
         }

         NamedTextStyle font = new NamedTextStyle();
         typefaces.addChild(font);
         String typeface = attributes.getValue("typeface");
         String panose = attributes.getValue("panose");
         String charset = attributes.getValue("charset");
         String pitchFamily = attributes.getValue("pitchFamily");
         // The tag name itself records the script; panose and the typeface name are copied raw and
         // may be null.
         font.script = localName;
         font.panose = panose;
         font.name = typeface;
         // TextUtils.isEmpty skips null or empty strings, and charset="0" parses to 0. A
         // non-numeric charset such as "x" throws NumberFormatException, which is printed and
         // leaves charset at its prior value.
         if(!TextUtils.isEmpty(charset)) {
            try {
               font.charset = Integer.parseInt(charset);
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }

         // pitchFamily follows the same rule, so "34" gives 34.
         if(!TextUtils.isEmpty(pitchFamily)) {
            try {
               font.pitchFamily = Integer.parseInt(pitchFamily);
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      }

   }

   @Override
   public void createElement(String uri, String localName, String qName, Attributes attributes) {
      this.element = new RunStyle();
      // These unqualified attributes on the start tag itself are copied raw, without the on/off
      // normalisation, so b="true" stays "true" rather than becoming "1".
      String size = attributes.getValue("sz");
      String bold = attributes.getValue("b");
      String italic = attributes.getValue("i");
      String underline = attributes.getValue("u");
      String strike = attributes.getValue("strike");
      if(size != null) {
         this.element.putAttribute("sz", size);
      }

      if(bold != null) {
         this.element.putAttribute("b", bold);
      }

      if(italic != null) {
         this.element.putAttribute("i", italic);
      }

      // A u attribute is wrapped as a u child holding only val, under the same key the u tag
      // branch fills.
      if(underline != null) {
         XmlNode underlineNode = new XmlNode();
         underlineNode.putAttribute("val", underline);
         this.element.putChild("u", underlineNode);
      }

      if(strike != null) {
         this.element.putAttribute("strike", strike);
      }

   }

   @Override
   public void onElementEnd(String uri, String localName, String qName) {
      // Every delegated child is stored under child.name, so the key depends on the node the child
      // handler produced, not on the closing tag.
      XmlNode child = this.childHandler.getElement();
      if(child != null) {
         String name = child.name;
         this.element.putChild(name, child);
      }

   }
}
