/*
 * Reads a fuller chart axis from a fixed sequence of BIFF records and writes it as chart XML.
 * parse expects 0x101d, then 0x1033, an optional 0x1020 scaling, a required 0x1062 format, an
 * optional 0x856 label alignment, an axis shape part, an optional auxiliary part, 0x89e and
 * 0x1034. It returns false at the first required piece that fails. Only a full parse takes an id
 * from the shared nextId counter. serialize writes the same axis id, scaling, position and
 * crossing elements as the basic axis, plus the format and label alignment.
 */
package com.quaviza.chart.xml2;

import com.quaviza.util.WorkbookExporter;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartAxis extends ChartPartBase {
  int  id  = 0;
  com.quaviza.spreadsheet.style.DateAxisRecord          axisFormat;
  com.quaviza.spreadsheet.style.SeriesFlagsRecord2      axisScaling;
  com.quaviza.spreadsheet.style.ChartFrameRecord2       labelAlignment;
  com.quaviza.spreadsheet.style.SeriesLinkRecord axisLayout;
  public boolean reversePosition;
  public boolean dateAxis;
  AxisPart         axisShapeProps;
  ChartAuxiliary   trendline;
  
  @Override
  public boolean parse(RecordCursor source) {
    // Before anything is consumed, the cursor is asked whether a 0x1062 or 0x1020 record lies
    // within 4 records; with neither, the parse gives up at once.
    if (!source.hasRecordWithin(0x1062, 4) && !source.hasRecordWithin(0x1020, 4))
      return false;
    Record record = source.readRecord(0x101d);
    if (record == null)
      return false;
    axisLayout = new com.quaviza.spreadsheet.style.SeriesLinkRecord();
    axisLayout.read(record);
    source.readMandatory(0x1033, true);
    record = source.readRecord(0x1020);
    if (record != null) {
      axisScaling = new com.quaviza.spreadsheet.style.SeriesFlagsRecord2();
      axisScaling.read(record);
    }
    record = source.readRecord(0x1062);
    if (record == null) {
      // Returning here leaves id at 0 and axisShapeProps unset, so serialize must not be called on
      // this axis.
      return false;
    }
    axisFormat = new com.quaviza.spreadsheet.style.DateAxisRecord();
    axisFormat.read(record);
    record = source.readRecord(0x856);
    if (record != null) {
      labelAlignment = new com.quaviza.spreadsheet.style.ChartFrameRecord2();
      labelAlignment.read(record);
    }
    // The axis shape properties must parse or the whole axis fails. The trendline is optional.
    AxisPart shapeProps = new AxisPart();
    if (!shapeProps.parse(source)) {
      return false;
    }
    axisShapeProps = shapeProps;
    ChartAuxiliary trend = new ChartAuxiliary();
    if (trend.parse(source))
      trendline = trend;
    record = source.readRecord(0x89e);
    source.readMandatory(0x1034, true);
    // Post-increment: if nextId is 5, this axis gets 5 and the next axis will get 6.
    id = WorkbookExporter.getDefaultStyles().nextId++;
    return true;
  }
  
  @Override
  public int serialize(Document xmldoc, Element elem) {
    // result is never changed, so serialize always returns 0, unlike the basic axis, which returns
    // its position index.
    int    result = 0;
    Element  axis;
    com.quaviza.spreadsheet.style.SeriesFlagsRecord2 scale = axisScaling;
    com.quaviza.spreadsheet.style.SeriesLinkRecord pos = axisLayout;
    com.quaviza.spreadsheet.style.DateAxisRecord format = this.axisFormat;
    int index = pos.linkIndex+1;
    axis = xmldoc.createElement("c:axId");
    elem.appendChild(axis);
    axis.setAttribute("val", String.valueOf(id));
    Element scaling = xmldoc.createElement("c:scaling");
    elem.appendChild(scaling);
    if (scale != null && scale.showSeriesName) {
      axis = xmldoc.createElement("c:orientation");
      scaling.appendChild(axis);
      axis.setAttribute("val","maxMin");
    }
    else {
      axis = xmldoc.createElement("c:orientation");
      scaling.appendChild(axis);
      axis.setAttribute("val","minMax");
    }
    axis = xmldoc.createElement("c:delete");
    elem.appendChild(axis);
    axis.setAttribute("val","0");
    axis = xmldoc.createElement("c:axPos");
    elem.appendChild(axis);
    if (index == 1) {
      if (reversePosition)
        axis.setAttribute("val","t");
      else
        axis.setAttribute("val","b");
    }
    else if (index == 2) {
      if (reversePosition)
        axis.setAttribute("val","r");
      else
        axis.setAttribute("val","l");
    }
    else {
      if (reversePosition)
        axis.setAttribute("val","t");
      else
        axis.setAttribute("val","b");
    }
    // There is no null check here because a successful parse always sets axisShapeProps.
    axisShapeProps.serialize(xmldoc,elem);
    if (axisFormat != null) {
      axisFormat.serialize(xmldoc,elem);
    }
    if (scale != null) {
      axis = xmldoc.createElement("c:crosses");
      elem.appendChild(axis);
      if (scale.showCategory)
        axis.setAttribute("val","max");
      else
        axis.setAttribute("val","autoZero");
    }
    if (labelAlignment != null) {
      com.quaviza.spreadsheet.style.ChartFrameRecord2 label = labelAlignment;
      axis = xmldoc.createElement("c:lblAlgn");
      elem.appendChild(axis);
      // offsetY 1 maps to left, 3 maps to right, and any other value, for example 2, maps to
      // centre.
      switch (label.offsetY) {
        case 1:
          axis.setAttribute("val","l");
          break;
        case 3:
          axis.setAttribute("val","r");
          break;
        default:
          axis.setAttribute("val","ctr");
          break;
      }
      axis = xmldoc.createElement("c:lblOffset");
      elem.appendChild(axis);
      axis.setAttribute("val", String.valueOf(label.offsetX));
    }
    return result;
  }
}
