/*
 * Parses a font record and writes it out in three ways. appendRunProps writes DrawingML run
 * properties under a caller-chosen prefix, appendElements writes spreadsheet font children through
 * DOM, and writeSaxElements writes the same children through a SAX handler. read fills every field
 * and also records the font's charset-to-family pair in the shared default styles. It must run
 * before any writer, since all of them use fontName. appendElements and writeSaxElements emit the
 * same elements in the same order.
 */
package com.quaviza.spreadsheet.style;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.biff.Record;
import com.quaviza.chart3.Color2;
import com.quaviza.chart3.WorkbookState;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.xml.SaxAttributes;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TextFontRecord extends BaseRecord {
  public int colorIndex;
  public int height;
  public boolean italic;
  public boolean strike;
  public boolean outline;
  public boolean shadow;
  public boolean condense;
  public int weight;
  public int escapement;
  public int underline;
  public int family;
  public int charset;
  public UnicodeString fontName;
  public boolean extend;
  public boolean hasWeight;
  /**
   * Starts as a fresh Color2. Whenever its enabled flag is set, it takes precedence over
   * colorIndex in every writer.
   */
  public Color2 color = new Color2();

  @Override
  public int getType() {
    return 49;
  }

  @Override
  public void read(Record ds) {
    // height is in twentieths of a point, and every writer divides it by 20.
    height = ds.readUnsignedShort();
    int k = ds.readUnsignedShort();

    // Bits 0 and 2 of the option word are not mapped to any field.
    italic = CellFormat.testBit(k , 1);
    strike = CellFormat.testBit(k , 3);
    outline = CellFormat.testBit(k , 4);
    shadow = CellFormat.testBit(k , 5);
    condense = CellFormat.testBit(k , 6);
    extend = CellFormat.testBit(k , 7);

    colorIndex = ds.readUnsignedShort();
    weight = ds.readUnsignedShort();
    escapement = ds.readUnsignedShort();

    underline = ds.readUnsignedByte();
    family = ds.readUnsignedByte();
    charset = ds.readUnsignedByte();

    // This byte is read only to move the stream on to the font name.
    ds.readUnsignedByte();

    // hasWeight is set only for weights from 100 to 1000, and read never sets it back to false.
    if ((weight >= 100) && (weight <= 1000)) {
      hasWeight = true;
    }

    // Older files, with biffVersion below 1536, store the name as a short ANSI string; newer ones
    // store it as a short Unicode string.
    if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
      UnicodeString unicodestring = new UnicodeString(StringType.ShortXLAnsiString);
      unicodestring.read(ds);
      fontName = unicodestring;
    } else {
      UnicodeString unicodestring = new UnicodeString(StringType.ShortXLUnicodeString);
      unicodestring.read(ds);
      fontName = unicodestring;

    }
    // Only the first family seen for a charset is kept in the shared xfs map. Later fonts with the
    // same charset leave that entry unchanged.
    if (!WorkbookExporter.getDefaultStyles().xfs.containsKey(charset))
      WorkbookExporter.getDefaultStyles().xfs.put(charset, family);
  }

  /**
   * Appends an rPr element, or defRPr when defaultFont is true, named with prefix and carrying
   * size, bold, italic, baseline, fill and typefaces. flag adds an rtl child. This method reads
   * color.enabled directly, so color must not be null here.
   */
  public void appendRunProps(Document document, Element element, boolean flag, boolean defaultFont, String prefix) {
    String nodeName = prefix + "rPr";
    Element element1 = document.createElement(defaultFont ? prefix + "defRPr" : nodeName);
    element.appendChild(element1);
    // A height of zero or below writes no sz attribute.
    if (this.height > 0) {
      // Size is in hundredths of a point: height 230 is 11.5 points, which gives sz 1150.
      element1.setAttribute("sz", String.valueOf((int) (this.height / 20.0 * 100.0)));
    }

    // Only a weight of exactly 700 counts as bold, so 800 writes b="0".
    if (weight == 700) {
      element1.setAttribute("b", "1");
    } else {
      element1.setAttribute("b", "0");
    }
    if (italic) {
      element1.setAttribute("i", "1");
    } else {
      element1.setAttribute("i", "0");
    }
    // Escapement 1 raises the baseline by 30000 and 2 lowers it by 25000; any other value writes
    // no baseline attribute.
    switch (this.escapement) {
      case 1:
        element1.setAttribute("baseline", "30000");
        break;
      case 2:
        element1.setAttribute("baseline", "-25000");
        break;
    }
    // A fill is considered only when colorIndex is below 32767 or an explicit color is enabled;
    // otherwise no colour is written.
    if ((this.colorIndex < 32767) || this.color.enabled) {
      if (this.color.enabled) {
        Element colorElement = document.createElement(prefix + "solidFill");
        element1.appendChild(colorElement);
        // colorType 2 gives a hex sRGB colour and 1 gives a scheme colour taken from indexed. Type
        // 3 gives a scheme colour of colorValue plus one, with a tint child; tint 16383 gives
        // about 0.49998. Any other type leaves solidFill empty.
        switch (this.color.colorType) {
          case 2:
          {
            Element element4 = document.createElement(prefix + "srgbClr");
            colorElement.appendChild(element4);
            element4.setAttribute("val", CellFormat.toHexRgb(this.color.colorValue));
            break;
          }

          case 1:
          {
            Element element4 = document.createElement(prefix + "schemeClr");
            colorElement.appendChild(element4);
            element4.setAttribute("val", String.valueOf(this.color.indexed));
            break;
          }

          case 3:
          {
            Element element4 = document.createElement(prefix + "schemeClr");
            colorElement.appendChild(element4);
            element4.setAttribute("val", String.valueOf(this.color.colorValue + 1));
            Element element5 = document.createElement(prefix + "tint");
            element4.appendChild(element5);
            element5.setAttribute("val", String.valueOf((double) this.color.tint / 32767D));
            break;
          }
        }
      } else {
        // An entry in the shared indexedColors map wins. Otherwise indexes below 64 fall back to
        // the WorkbookState.formatCodes entry with its first two characters dropped, and higher
        // indexes get no fill.
        String colorStr = (String) WorkbookExporter.getDefaultStyles().indexedColors.get(this.colorIndex);
        if (colorStr == null) {
          if (this.colorIndex < 64) colorStr = WorkbookState.formatCodes[this.colorIndex].substring(2);
          else colorStr = null;
        }
        if ((colorStr != null) && (!colorStr.isEmpty())) {
          Element colorElement = document.createElement(prefix + "solidFill");
          element1.appendChild(colorElement);
          Element element4 = document.createElement(prefix + "srgbClr");
          colorElement.appendChild(element4);
          element4.setAttribute("val", colorStr);
        }
      }
    }
    // same typeface for Latin, East Asian and complex scripts
    if (!fontName.getValue().isEmpty()) {
      Element latinElement = document.createElement(prefix + "latin");
      element1.appendChild(latinElement);
      latinElement.setAttribute("typeface", fontName.getValue());
      Element eaElement = document.createElement(prefix + "ea");
      element1.appendChild(eaElement);
      eaElement.setAttribute("typeface", fontName.getValue());

      Element csElement = document.createElement(prefix + "cs");
      element1.appendChild(csElement);
      csElement.setAttribute("typeface", fontName.getValue());
    }

    if (flag) {
      Element element3 = document.createElement(prefix + "rtl");
      element1.appendChild(element3);
    }
  }

  /**
   * Replaces the colour object. appendElements and the SAX writer test for null, but
   * appendRunProps does not.
   */
  public void setColor(Color2 color) {
    this.color = color;
  }


  /**
   * Wraps the appendElements output in a font element with richText false and returns 0.
   */
  @Override
  public int serialize(Document document, Element element) {
    Element element1 = document.createElement("font");
    element.appendChild(element1);
    appendElements(document, element1, false);
    return 0;
  }

  /**
   * Writes a font element through the handler; any exception is printed and 0 is still returned.
   */
  @Override
  public int serializeSax(TransformerHandler th) {
    try {
      th.startElement("", "", "font", null);
      writeSaxElements(th, false);
      th.endElement("", "", "font");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * A single SaxAttributes instance is reused and cleared before each later element, so attributes
   * never carry over from one element to the next. richText picks rFont instead of name for the
   * typeface.
   */
  private void writeSaxElements(TransformerHandler th, boolean richText) throws SAXException {
    SaxAttributes sa = new SaxAttributes();
    // Bold is written only for weight 700 and never as val 0, unlike appendRunProps.
    if (weight == 700) {
      sa.addPlainAttribute("val", "1");
      th.startElement("", "", "b", sa);
      th.endElement("", "", "b");
    }
    // A charset of 0, like a family of 0 further down, is treated as unset and omitted.
    if (charset != 0) {
      sa.clear();
      sa.addPlainAttribute("val", String.valueOf(charset));
      th.startElement("", "", "charset", sa);
      th.endElement("", "", "charset");
    }
    // Uses the same colour choice as appendElements. An enabled color writes by colorType: rgb via
    // argbToHex, indexed, or theme plus tint. Otherwise the raw colorIndex is written as indexed.
    if ((colorIndex < 32767) || ((color != null) && (color.enabled))) {
      sa.clear();
      if ((color != null) && (color.enabled)) {
        switch (color.colorType) {
          case 2:
            sa.addPlainAttribute("rgb", CellFormat.argbToHex(color.colorValue));
            break;

          case 1:
            sa.addPlainAttribute("indexed", String.valueOf(color.indexed));
            break;

          case 3:
            sa.addPlainAttribute("theme", String.valueOf(color.colorValue + 1));
            sa.addPlainAttribute("tint", String.valueOf((double) color.tint / 32767D));
            break;
        }
      } else {
        sa.addPlainAttribute("indexed", String.valueOf(colorIndex));
      }
      th.startElement("", "", "color", sa);
      th.endElement("", "", "color");
    }
    if (condense) {
      sa.clear();
      sa.addPlainAttribute("val", "1");
      th.startElement("", "", "condense", sa);
      th.endElement("", "", "condense");
    }
    if (extend) {
      sa.clear();
      sa.addPlainAttribute("val", (extend) ? "1" : "0");
      th.startElement("", "", "extend", sa);
      th.endElement("", "", "extend");
    }
    if (family != 0) {
      sa.clear();
      sa.addPlainAttribute("val", String.valueOf(family));
      th.startElement("", "", "family", sa);
      th.endElement("", "", "family");
    }
    if (italic) {
      sa.clear();
      sa.addPlainAttribute("val", (italic) ? "1" : "0");
      th.startElement("", "", "i", sa);
      th.endElement("", "", "i");
    }
    // An empty font name writes no name or rFont element.
    if (!fontName.getValue().isEmpty()) {
      if (richText) {
        sa.clear();
        sa.addPlainAttribute("val", fontName.getValue());
        th.startElement("", "", "rFont", sa);
        th.endElement("", "", "rFont");
      } else {
        sa.clear();
        sa.addPlainAttribute("val", fontName.getValue());
        th.startElement("", "", "name", sa);
        th.endElement("", "", "name");
      }
    }
    if (outline) {
      sa.clear();
      sa.addPlainAttribute("val", (outline) ? "1" : "0");
      th.startElement("", "", "outline", sa);
      th.endElement("", "", "outline");
    }
    if (shadow) {
      sa.clear();
      sa.addPlainAttribute("val", (shadow) ? "1" : "0");
      th.startElement("", "", "shadow", sa);
      th.endElement("", "", "shadow");
    }
    if (strike) {
      sa.clear();
      sa.addPlainAttribute("val", (strike) ? "1" : "0");
      th.startElement("", "", "strike", sa);
      th.endElement("", "", "strike");
    }
    if (height > 0) {
      sa.clear();
      // Whole point sizes are written without a fraction. For example, 230 twips gives 11.5.
      sa.addPlainAttribute("val", (height % 20 == 0) ? String.valueOf(height / 20) : String.valueOf(height / 20.0));
      th.startElement("", "", "sz", sa);
      th.endElement("", "", "sz");
    }
    // Underline values other than 1, 2, 33 and 34 still write a u element, just without a val
    // attribute.
    if (underline > 0) {
      sa.clear();
      switch (underline) {
        case 0:
          sa.addPlainAttribute("val", "none");
          break;
        case 1:
          sa.addPlainAttribute("val", "single");
          break;
        case 2:
          sa.addPlainAttribute("val", "double");
          break;
        case 33:
          sa.addPlainAttribute("val", "singleAccounting");
          break;
        case 34:
          sa.addPlainAttribute("val", "doubleAccounting");
          break;
      }
      th.startElement("", "", "u", sa);
      th.endElement("", "", "u");
    }
    // Only escapements 1 and 2 get a val; any other positive value produces a bare vertAlign.
    if (escapement > 0) {
      sa.clear();
      switch (escapement) {
        case 1:
          sa.addPlainAttribute("val", "superscript");
          break;
        case 2:
          sa.addPlainAttribute("val", "subscript");
          break;
      }
      th.startElement("", "", "vertAlign", sa);
      th.endElement("", "", "vertAlign");
    }
  }

  /**
   * Appends spreadsheet font children to element for DOM output; richText picks rFont instead of
   * name.
   */
  public void appendElements(Document document, Element element, boolean richText) {
    if (weight == 700) {
      Element element1 = document.createElement("b");
      element.appendChild(element1);
      element1.setAttribute("val", "1");
    }
    if (charset != 0) {
      Element element1 = document.createElement("charset");
      element.appendChild(element1);
      element1.setAttribute("val", String.valueOf(charset));
    }
    // With color disabled, colorIndex is written as it stands; 32767 and above write no color
    // element.
    if ((colorIndex < 32767) || ((color != null) && (color.enabled))) {
      Element colorElement = document.createElement("color");
      element.appendChild(colorElement);
      if ((color != null) && (color.enabled)) {
        switch (color.colorType) {
          case 2:
            colorElement.setAttribute("rgb", CellFormat.argbToHex(color.colorValue));
            break;

          case 1:
            colorElement.setAttribute("indexed", String.valueOf(color.indexed));
            break;

          case 3:
            colorElement.setAttribute("theme", String.valueOf(color.colorValue + 1));
            colorElement.setAttribute("tint", String.valueOf((double) color.tint / 32767D));
            break;
        }
      } else {
        colorElement.setAttribute("indexed", String.valueOf(colorIndex));
      }
    }
    if (condense) {
      Element condenseElement = document.createElement("condense");
      element.appendChild(condenseElement);
      condenseElement.setAttribute("val", "1");
    }
    if (extend) {
      Element element1 = document.createElement("extend");
      element.appendChild(element1);
      element1.setAttribute("val", (extend) ? "1" : "0");
    }
    if (family != 0) {
      Element element1 = document.createElement("family");
      element.appendChild(element1);
      element1.setAttribute("val", String.valueOf(family));
    }
    if (italic) {
      Element element1 = document.createElement("i");
      element.appendChild(element1);
      element1.setAttribute("val", (italic) ? "1" : "0");
    }
    if (!fontName.getValue().isEmpty()) {
      if (richText) {
        Element element1 = document.createElement("rFont");
        element.appendChild(element1);
        element1.setAttribute("val", fontName.getValue());
      } else {
        Element element1 = document.createElement("name");
        element.appendChild(element1);
        element1.setAttribute("val", fontName.getValue());
      }
    }
    if (outline) {
      Element element1 = document.createElement("outline");
      element.appendChild(element1);
      element1.setAttribute("val", (outline) ? "1" : "0");
    }
    if (shadow) {
      Element element1 = document.createElement("shadow");
      element.appendChild(element1);
      element1.setAttribute("val", (shadow) ? "1" : "0");
    }
    if (strike) {
      Element element1 = document.createElement("strike");
      element.appendChild(element1);
      element1.setAttribute("val", (strike) ? "1" : "0");
    }
    if (height > 0) {
      Element element1 = document.createElement("sz");
      element.appendChild(element1);
      // Written as in the SAX writer. For example, 230 twips gives sz 11.5.
      element1.setAttribute("val", (height % 20 == 0) ? String.valueOf(height / 20) : String.valueOf(height / 20.0));
    }
    // Same mapping as the SAX writer: 1 single, 2 double, 33 singleAccounting, 34
    // doubleAccounting. Any other positive value leaves u without val.
    if (underline > 0) {
      Element element1 = document.createElement("u");
      element.appendChild(element1);
      switch (underline) {
        case 0:
          element1.setAttribute("val", "none");
          break;
        case 1:
          element1.setAttribute("val", "single");
          break;
        case 2:
          element1.setAttribute("val", "double");
          break;
        case 33:
          element1.setAttribute("val", "singleAccounting");
          break;
        case 34:
          element1.setAttribute("val", "doubleAccounting");
          break;
      }
    }
    // Only escapements 1 and 2 get a val here too; other positive values leave vertAlign bare.
    if (escapement > 0) {
      Element element1 = document.createElement("vertAlign");
      element.appendChild(element1);
      switch (escapement) {
        case 1:
          element1.setAttribute("val", "superscript");
          break;
        case 2:
          element1.setAttribute("val", "subscript");
          break;
      }
    }
  }
}
