/*
 * Parses one chart series from BIFF records and writes its trendline and first legend entry as
 * chart XML. parse needs a 0x1003 header. It then reads series texts, formats, either a 0x1045
 * chart id or a 0x104a trendline group, and any number of 0x1043 legend entries; each repeated
 * part stops when its parse fails. writeTrendline falls back to parentSeries when this series has
 * no trendline, and it looks up trendline label text in the given ChartSpace.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.ChartDeleteRecord;
import com.quaviza.spreadsheet.style.ChartIdRecord;
import com.quaviza.spreadsheet.style.GridFlagsRecord;
import com.quaviza.spreadsheet.style.PlotLayoutRecord;
import com.quaviza.spreadsheet.style.ShapeDataRecord;
import com.quaviza.spreadsheet.style.ShapeGroupRecord;
import com.quaviza.spreadsheet.style.TextAnchorRecord;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One chart series: its header, texts, formats, trendline or chart id, and legend entries.
 */
public class SeriesData extends ChartPartBase {
  public ChartIdRecord   chartIdRecord;
  public PlotLayoutRecord      seriesHeader;
  public Vector         legendEntries       = new Vector();
  public Vector         entries             = new Vector();    // type SeriesText
  public Vector         pointFormats          = new Vector();    // type SeriesFormat
  public SeriesFormat       seriesFormat;
  public ShapeGroupRecord trendlineInfo;
  /**
   * writeTrendline uses this series as the trendline source when this series has no trendline of
   * its own.
   */
  public SeriesData parentSeries;
  
  @Override
  public boolean parse(RecordCursor source) {
    Record record = source.readRecord(0x1003);
    if (record == null) {
      return false;
    }
    seriesHeader = new PlotLayoutRecord();
    seriesHeader.read(record);
    record = source.readRecord(0x1033);
    // Texts are parsed until one fails; the SeriesText that fails is dropped.
    for (SeriesText item = new SeriesText(); item.parse(source); item = new SeriesText()) {
      entries.add(item);
    }
    // The first format that parses becomes seriesFormat. Any further ones go into pointFormats.
    SeriesFormat format = new SeriesFormat();
    if (format.parse(source))
      seriesFormat = format;
    for (SeriesFormat group = new SeriesFormat(); group.parse(source); group = new SeriesFormat()) {
      if (pointFormats == null)
        pointFormats = new Vector();
      pointFormats.add(group);
    }
    // A 0x1045 record next rules out the trendline group, because the two are read as
    // alternatives.
    if (0x1045 == source.peekType()) {
      record = source.readRecord(0x1045);
      chartIdRecord = new ChartIdRecord();
      chartIdRecord.read(record);
    }
    else if ((record = source.readRecord(0x104a)) != null) {
      trendlineInfo = new ShapeGroupRecord();
      trendlineInfo.read(record);
      // The trendline group takes at most one follow-up record: a 0x104b data record or, failing
      // that, a 0x105b text record.
      if (0x104b == source.peekType()) {
        record = source.readRecord(0x104b);
        trendlineInfo.dataRecord = new ShapeDataRecord();
        trendlineInfo.dataRecord.read(record);
      }
      else if (0x105b == source.peekType()) {
        record = source.readRecord(0x105b);
        trendlineInfo.textRecord = new TextAnchorRecord();
        trendlineInfo.textRecord.read(record);
      }
    }
    while (0x1043 == source.peekType()) {
      SeriesFlagsPart legendMarker;
      Record rec = source.readRecord(0x1043);
      LegendEntry legendEntry = new LegendEntry(this);
      legendEntry.legendFormat = new ChartDeleteRecord();
      legendEntry.legendFormat.read(rec);
      // Without a 0x1033 opening, the entry keeps only its format; no text, marker or closing
      // 0x1034 is read for it.
      rec = source.readRecord(0x1033);
      if (rec != null) {
        legendEntry.legendText = new ChartTextPart();
        legendEntry.legendText.parse(source);
        legendMarker = new SeriesFlagsPart();
        if (legendMarker.parse(source))
          legendEntry.legendMarker = legendMarker;
        rec = source.readRecord(0x1034);
      }
      legendEntries.add(legendEntry);
    }
    record = source.readRecord(0x1034);
    return true;
  }

  /**
   * Always returns 0. Only a 0x104b data record produces output, so a trendline group with only a
   * 0x105b record writes nothing.
   */
  public int writeTrendline(Document xmldoc, Element parent, ChartSpace chartSpace, boolean explicit) {
    if (trendlineInfo == null) {
      // The fallback recurses, so a chain of parent series is walked until one of them has
      // trendline information.
      if (parentSeries != null && parentSeries != null)
        parentSeries.writeTrendline(xmldoc, parent, chartSpace, true);
    }
  else if (null != trendlineInfo) {
      int trendlineId = trendlineInfo.seriesIndex;
      GridFlagsRecord grid = seriesFormat != null ? seriesFormat.dataLabels : null;
      // The label text is looked up in the chart space by the trendline group's seriesIndex.
      ChartTextPart  labels = chartSpace.findEntry(4, trendlineId);
      ShapeDataRecord trendline = trendlineInfo.dataRecord;
      TextAnchorRecord  text = trendlineInfo.textRecord;
      if (trendline != null) {
        Element  axis;
        Element trendLine = xmldoc.createElement("c:trendline");
        parent.appendChild(trendLine);
        if (seriesFormat != null)
          seriesFormat.writeFormat(xmldoc, trendLine, 1, -1);
        axis = xmldoc.createElement("c:trendlineType");
        trendLine.appendChild(axis);
        // offsetX values 1 to 4 select exp, log, power and movingAvg; any other value, such as 0,
        // writes linear.
        switch (trendline.offsetX) {
          case 1:
            axis.setAttribute("val","exp");
            break;
          case 2:
            axis.setAttribute("val","log");
            break;
          case 3:
            axis.setAttribute("val","power");
            break;
          case 4:
            axis.setAttribute("val","movingAvg");
            break;
          default:
            axis.setAttribute("val","linear");
            break;
        }
        axis = xmldoc.createElement("c:dispRSqr");
        trendLine.appendChild(axis);
        // lineHeight feeds c:dispRSqr and lineWidth feeds c:dispEq, each written in its string
        // form.
        axis.setAttribute("val", String.valueOf(trendline.lineHeight));
        axis = xmldoc.createElement("c:dispEq");
        trendLine.appendChild(axis);
        axis.setAttribute("val", String.valueOf(trendline.lineWidth));
        // The label element is written only when it would hold at least one of shapeProperties or
        // bodyProps.
        if (labels != null && (labels.shapeProperties != null || labels.bodyProps != null)) {
          axis = xmldoc.createElement("c:trendlineLbl");
          trendLine.appendChild(axis);
          if (labels.shapeProperties != null)
            labels.shapeProperties.serialize(xmldoc, axis);
          if (labels.bodyProps != null)
            labels.writeTextProps(xmldoc, axis);
        }
      }
    }
    return 0;
  }

  /**
   * Builds an element from the first legend entry only, numbered by position, and returns null
   * when the series has no legend entries. legendFormat is serialized without a check because
   * parse always sets it.
   */
  public Element writeLegendEntry(Document xmldoc, int position) {
    Element legendEntry;
    Element legend;
    SeriesFlagsPart  marker;
    ChartDeleteRecord style;
    ChartTextPart  props;
    if (legendEntries.isEmpty()) {
      legendEntry = null;
    }
    else {
      props = ((LegendEntry)legendEntries.get(0)).legendText;
      style = ((LegendEntry)legendEntries.get(0)).legendFormat;
      marker = ((LegendEntry)legendEntries.get(0)).legendMarker;
      legendEntry = xmldoc.createElement("c:legendEntry");
      legend = xmldoc.createElement("c:idx");
      legendEntry.appendChild(legend);
      legend.setAttribute("val", String.valueOf(position));
      if (props != null) {
        props.writeTextProps(xmldoc, legendEntry);
      }
      style.serialize(xmldoc, legendEntry);
    }
    return legendEntry;
  }
}
