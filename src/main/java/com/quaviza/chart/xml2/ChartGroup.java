package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.LayoutRecord;
import com.quaviza.spreadsheet.style.LegendRecord2;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One chart group: a legend, an optional layout, text, shape properties, a chart layout, error bars
 * and a trendline.
 */
public class ChartGroup extends ChartPartBase {
  com.quaviza.spreadsheet.style.ChartLayoutRecord chartLayout;
  public int     seriesCount;
  LegendRecord2   legend;
  LayoutRecord     seriesFormat;
  ChartTextPart      text;
  SeriesSpPr          shapeProperties;
  SeriesFlagsPart     errorBars;
  ChartAuxiliary   trendline;

  @Override
  public boolean parse(RecordCursor source) {
    Record data;
    // 0x1015 is required. Without it parse fails before reading anything else.
    Record record = source.readRecord(0x1015);
    if (record == null) {
      return false;
    }
    legend = new LegendRecord2();
    legend.read(record);
    record = source.readRecord(0x1033);
    record = source.readRecord(0x104f);
    if (record != null) {
      seriesFormat = new LayoutRecord();
      seriesFormat.read(record);
    }
    // Only the group text must parse. Failing shape property, error bar or trendline parses do not
    // fail the group.
    text = new ChartTextPart();
    if (!text.parse(source)) {
      return false;
    }
    shapeProperties = new SeriesSpPr();
    shapeProperties.parse(source);
    data = source.readRecord(0x89d);
    if (data != null) {
      chartLayout = new com.quaviza.spreadsheet.style.ChartLayoutRecord();
      chartLayout.read(data);
    }
    errorBars = new SeriesFlagsPart();
    errorBars.parse(source);
    trendline = new ChartAuxiliary();
    trendline.parse(source);
    data = source.readRecord(0x1034);
    return true;
  }

  /**
   * Writes nothing unless chartLayout or legend is set. pieState is appended after the legend
   * and before shape properties and text properties. Always returns 0.
   */
  public int writeXml(Document xmldoc, Element elem, Element pieState) {
    ChartTextPart  textPart = text;
    LegendRecord2 legendRecord = legend;
    if (chartLayout != null || legend != null) {
      if (legendRecord != null) {
        // Attaches chartLayout to legend, so it is written through writeLegend rather than
        // directly.
        legendRecord.layout = chartLayout;
        legendRecord.writeLegend(xmldoc, elem, seriesCount);
      }
      else if (chartLayout != null) {
        chartLayout.serialize(xmldoc, elem);
      }
      if (pieState != null) {
        elem.appendChild(pieState);
      }
      if (shapeProperties != null) {
        shapeProperties.serialize(xmldoc, elem);
      }
      if (textPart != null) {
        textPart.writeTextProps(xmldoc, elem);
      }
    }
    return 0;
  }
}
