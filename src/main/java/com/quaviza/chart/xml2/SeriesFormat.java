/*
 * Reads a series formatting block and later writes it as DrawingML for a given chart type number.
 * parse requires a 4102 record. If a 4147 record follows, it reads records by type until it meets
 * type 0, a closing 4148 or an unknown type. Each recognised record fills one field, and a later
 * record of the same type replaces the earlier one, except that 2212 parts are appended to
 * dataPoints. writeFormat and writeExtras turn those fields into spPr, explosion, marker, shape
 * and bubble3D elements. varyColors and autoColor, which are set from outside, steer colour
 * choice, and writeFormat clears fillAuto and lineAuto when it writes an explicit fill or line.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.AxisFlagsRecord;
import com.quaviza.spreadsheet.style.DataSeriesRecord;
import com.quaviza.spreadsheet.style.ExplosionRecord;
import com.quaviza.spreadsheet.style.FillRecord;
import com.quaviza.spreadsheet.style.GridFlagsRecord;
import com.quaviza.spreadsheet.style.LegendRecord;
import com.quaviza.spreadsheet.style.LineFormatRecord;
import com.quaviza.spreadsheet.style.Shape3DRecord;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Chart series formatting read from a nested record block and written out as DrawingML shape
 * properties, explosion, markers and bubble settings.
 */
public class SeriesFormat extends ChartPartBase {
  @Override
  public boolean parse(RecordCursor cursor) {
    Record hookbiffrecord = cursor.readRecord(4102);
    if (hookbiffrecord == null) {
      return false;
    } else {
      properties = new LegendRecord();
      properties.read(hookbiffrecord);
      hookbiffrecord = cursor.readRecord(4147);
      if (hookbiffrecord == null) {
        return true;
      }
      do {
        int i;
        // A peeked type of 0 stops the loop without reading anything.
        if ((i = cursor.peekType()) == 0) {
          break;
        }
        // end of the nested block: consume its closing record
        if (i == 4148) {
          cursor.readRecord(4148);
          break;
        }
        switch (i) {
        case 4103:
          hookbiffrecord = cursor.readRecord(4103);
          lineFormat = new LineFormatRecord();
          lineFormat.read(hookbiffrecord);
          break;

        case 4105:
          hookbiffrecord = cursor.readRecord(4105);
          marker = new DataSeriesRecord();
          marker.read(hookbiffrecord);
          break;

        case 4106:
          hookbiffrecord = cursor.readRecord(4106);
          fill = new FillRecord();
          fill.read(hookbiffrecord);
          break;

        case 4107:
          hookbiffrecord = cursor.readRecord(4107);
          explosion = new ExplosionRecord();
          explosion.read(hookbiffrecord);
          break;

        case 4108:
          hookbiffrecord = cursor.readRecord(4108);
          dataLabels = new GridFlagsRecord();
          dataLabels.read(hookbiffrecord);
          break;

        case 4191:
          hookbiffrecord = cursor.readRecord(4191);
          shape = new Shape3DRecord();
          shape.read(hookbiffrecord);
          break;

        case 4189:
          hookbiffrecord = cursor.readRecord(4189);
          bubble = new AxisFlagsRecord();
          bubble.read(hookbiffrecord);
          break;

        case 4198:
          // Nested parts read themselves from the cursor, and the field is set only when their
          // parse succeeds.
          FrameShapeProperties frameshapeproperties = new FrameShapeProperties();
          if (frameshapeproperties.parse(cursor))
            pictureFill = frameshapeproperties;
          break;

        case 2130:
        case 2131:
        case 2132:
          // Any of these three types is consumed and dropped: a 2132 record, then a 2131 record if
          // the 2132 was read. Nothing is stored.
          hookbiffrecord = cursor.readRecord(2132);
          if (hookbiffrecord != null) {
            hookbiffrecord = cursor.readRecord(2131);
          }
          break;

        case 2206:
          ChartAuxiliary chartauxiliary = new ChartAuxiliary();
          if (chartauxiliary.parse(cursor))
            shadow = chartauxiliary;
          break;

        case 2212:
          // Parsers are created until one fails. The failing parser is discarded and the outer
          // loop continues with the next peeked type.
          for (ShapeParser shapeparser = new ShapeParser(); shapeparser
              .parse(cursor); shapeparser = new ShapeParser()) {
            if (dataPoints == null)
              dataPoints = new Vector();
            dataPoints.add(shapeparser);
          }

          break;

        default:
          // An unknown type ends the block without being consumed, so the caller sees it next.
          return true;
        }
      } while (true);
      return true;
    }
  }

  /**
   * Copies the other format's explosion only when this one has none. The record object is shared,
   * not copied.
   */
  public void inheritExplosion(SeriesFormat seriesformat) {
    if (seriesformat == null || seriesformat.explosion == null
        || explosion != null) {
      return;
    }
    explosion = seriesformat.explosion;
  }

  /**
   * i is the chart type number, and a negative j forces the spPr element. k marks an explicit fill
   * (pictureFill, or a fill whose flagZero is false), and i1 marks a non-automatic line.
   */
  public void writeFormat(Document document, Element element, int i, int j) {
    // l starts as legendFlags and is used as the palette index, so legendFlags must lie within
    // both palettes' bounds.
    int l = properties.legendFlags;
    FillRecord fillrecord = fill;
    LineFormatRecord lineformatrecord = lineFormat;
    int k = 0;
    if (pictureFill != null)
      k = 1;
    else if (fillrecord != null && !fillrecord.flagZero)
      k = 1;
    int i1 = 0;
    if (lineformatrecord != null && !lineformatrecord.autoLine)
      i1 = 1;
    if (properties == null)
      return;
    if (i1 != 0 || k != 0 || j < 0) {
      org.w3c.dom.Element element1 = document.createElement("c:spPr");
      element.appendChild(element1);
      // The fill part is skipped for types 2, 9 and 11 unless varyColors is set. Otherwise the
      // order is: pictureFill when k is set, then fill, then a palette colour.
      if (varyColors || i != 2 && i != 9 && i != 11)
        if (pictureFill != null && k != 0) {
          pictureFill.serialize(document, element1);
          fillAuto = false;
        } else if (fill != null) {
          fill.serialize(document, element1);
          fillAuto = false;
        } else {
          // Example: with legendFlags 3 and autoColor null, the fill is fillPalette[3]; with
          // autoColor FALSE, it is fillPalette[0].
          if (autoColor != null && !autoColor.booleanValue())
            l = 0;
          org.w3c.dom.Element element4 = document.createElement("a:solidFill");
          element1.appendChild(element4);
          org.w3c.dom.Element element7 = document.createElement("a:srgbClr");
          element4.appendChild(element7);
          element7.setAttribute("val", fillPalette[l]);
        }
      if (lineFormat != null) {
        lineFormat.serialize(document, element1);
        lineAuto = false;
      } else {
        // The default line uses index 31 unless the type is 2 and varyColors is off, in which case
        // l keeps its current value, which may already be 0 from the fill step.
        if (i != 2 || varyColors)
          l = 31;
        org.w3c.dom.Element element2 = document.createElement("a:ln");
        element1.appendChild(element2);
        // 12700 EMU is one point.
        element2.setAttribute("w", "12700");
        // Types 9 and 11 get a bare a:ln with only the width, and still count as non-automatic
        // lines.
        if (i == 9 || i == 11) {
          lineAuto = false;
        } else {
          org.w3c.dom.Element element5 = document.createElement("a:solidFill");
          element2.appendChild(element5);
          org.w3c.dom.Element element8 = document.createElement("a:srgbClr");
          element5.appendChild(element8);
          element8.setAttribute("val", linePalette[l]);
          org.w3c.dom.Element element9 = document.createElement("a:prstDash");
          element2.appendChild(element9);
          element9.setAttribute("val", "solid");
        }
      }
    }
    // The explosion is written only for chart types 12, 8 and 3.
    if (explosion != null && (i == 12 || i == 8 || i == 3))
      explosion.serialize(document, element);
    // For types other than 10, 1 and 8, a present marker is written and the method ends. Type 9
    // gets an empty c:marker only when it has no marker. For example, type 9 with a marker writes
    // only the marker.
    if (i != 10 && i != 1 && i != 8 && marker != null) {
      marker.serialize(document, element);
      return;
    }
    if (i == 9) {
      org.w3c.dom.Element element6 = document.createElement("c:marker");
      element.appendChild(element6);
    }
  }

  public void writeExtras(Document document, Element element, int i) {
    int l = properties.legendFlags;
    // The shape is written only for type 1 with varyColors set.
    if (shape != null && i == 1 && varyColors)
      shape.serialize(document, element);
    if (i == 10 && bubble != null) {
      org.w3c.dom.Element element1 = document.createElement("c:bubble3D");
      element.appendChild(element1);
      // val comes from the bubble record's autoLabel: "1" when set and "0" otherwise.
      element1.setAttribute("val", bubble.autoLabel ? "1" : "0");
    }
  }

  /**
   * Each record field holds the last record of its type read by parse, or null if none was read.
   */
  public FillRecord fill;
  public LineFormatRecord lineFormat;
  public Vector dataPoints;
  public LegendRecord properties;
  public DataSeriesRecord marker;
  public AxisFlagsRecord bubble;
  public ExplosionRecord explosion;
  public GridFlagsRecord dataLabels;
  public Shape3DRecord shape;
  public ChartAuxiliary shadow;
  public Boolean autoColor;
  public FrameShapeProperties pictureFill;
  /**
   * fillAuto and lineAuto start true and are set to false only by writeFormat.
   */
  public boolean varyColors = false;
  public boolean fillAuto = true;
  public boolean lineAuto = true;
  /**
   * Hex RGB strings written as the srgbClr val of the default series fill, indexed by legendFlags
   * or by 0.
   */
  String fillPalette[] = { "9999FF", "993366", "FFFFCC", "CCFFFF", "660066",
      "FF8080", "0066CC", "CCCCFF", "800000", "FF00FF", "FFFF00", "00FFFF",
      "800080", "800000", "808000", "0000FF", "00CCFF", "CCFFFF", "CCFFCC",
      "FFFF99", "99CCFF", "FF99CC", "CC99FF", "FFCC99", "3366FF", "33CCCC",
      "99CC00", "FFCC00", "FF9900", "FF6600", "666699", "969696", "336600",
      "339966", "330000", "333300", "993300", "993366", "333399", "333333",
      "000000", "FFFFFF", "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF",
      "00FFFF", "800000", "800000", "800000", "808000", "800080", "808000",
      "C0C0C0", "808080" };
  /**
   * Hex RGB strings for the default series line, indexed by 31 or by the value left in l after the
   * fill step.
   */
  String linePalette[] = { "800000", "FF00FF", "FFFF00", "00FFFF", "800080",
      "800000", "808000", "0000FF", "00CCFF", "CCFFFF", "CCFFCC", "FFFF99",
      "99CCFF", "FF99CC", "CC99FF", "FFCC99", "3366FF", "33CCCC", "99CC00",
      "FFCC00", "FF9900", "FF6600", "666699", "969696", "336600", "339966",
      "330000", "333300", "993300", "993366", "333399", "000000", "FFFFFF",
      "FF0000", "00FF00", "0000FF", "FFFF00", "FF00FF", "00FFFF", "800000",
      "800000", "800000", "808000", "800080", "808000", "C0C0C0", "808080",
      "9999FF", "993366", "FFFFCC", "CCFFFF", "660066", "FF8080", "0066CC",
      "CCCCFF", "800000", "FF00FF", "FFFF00", "00FFFF", "800080", "800000",
      "808000", "0000FF", "00CCFF", "CCFFFF", "CCFFCC", "FFFF99", "99CCFF",
      "FF99CC", "CC99FF", "FFCC99", "3366FF", "33CCCC", "99CC00", "FFCC00",
      "FF9900", "FF6600", "666699", "969696", "336600", "339966", "330000",
      "333300", "993300", "993366", "333399", "000000", "FFFFFF", "FF0000",
      "00FF00", "0000FF", "FFFF00", "FF00FF", "00FFFF", "800000", "800000",
      "800000", "808000", "800080", "808000", "C0C0C0", "808080", "9999FF",
      "993366", "FFFFCC", "CCFFFF", "660066", "FF8080", "0066CC", "CCCCFF" };
}
