/*
 * Reads one chart axis from a stream of BIFF records and writes it as chart XML axis elements.
 * parse needs a 0x101d record first. It then scans records until it meets a type 0 or consumes a
 * 0x1034, keeping the last 0x1020 scaling and the last axis shape part. serialize reads axisLayout
 * without a null check, so it relies on a successful parse. Each parsed axis takes the next value
 * of the shared nextId counter from the default styles, and serialize writes that value as c:axId.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SeriesFlagsRecord2;
import com.quaviza.spreadsheet.style.SeriesLinkRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BasicAxis extends ChartPartBase {
  public int   id = 0;
  public boolean reversePosition;
  public SeriesFlagsRecord2 axisScaling;
  public SeriesLinkRecord axisLayout;
  public AxisPart         axisShapeProps;
  
  @Override
  public boolean parse(RecordCursor source) {
    Record record = source.readRecord(0x101d);
    if (record == null)
      return false;
    axisLayout = new SeriesLinkRecord();
    axisLayout.read(record);
    // Record types not named below are read and dropped, so the scan always moves past them;
    // 0x1033 is consumed the same way.
    loop:while (true) {
      int opcode = source.peekType();
      switch (opcode) {
        case 0:
          break loop;
        case 0x1020:
          record = source.readRecord(0x1020);
          if (record != null) {
            axisScaling = new SeriesFlagsRecord2();
            axisScaling.read(record);
          }
          break;
        case 0x101e:
        case 0x1021:
        case 0x1026:
        case 0x104e:
          // Each of these records starts a new AxisPart, so a later one replaces an earlier one.
          // Its parse result is ignored.
          axisShapeProps = new AxisPart();
          axisShapeProps.parse(source);
          break;
        // The 0x1034 record is read before leaving, so the records after it are left for the
        // caller.
        case 0x1034:
          Record rec = source.readRecord(0x1034);
          break loop;
        // The auxiliary part is parsed only to consume its records; its result is not kept.
        case 0x89e:
          new ChartAuxiliary().parse(source);
          break;
        case 0x1033:
          record = source.readRecord(0x1033);
          break;
        default:
          source.readRecord(opcode);
          break;
      }
    }
    // An id is taken whenever 0x101d was present, even if no scaling or shape properties followed.
    id = WorkbookExporter.getDefaultStyles().nextId++;
    return true;
  }
  
  @Override
  public int serialize(Document xmldoc, Element elem) {
    Element axis;
    com.quaviza.spreadsheet.style.SeriesFlagsRecord2 scale = axisScaling;
    com.quaviza.spreadsheet.style.SeriesLinkRecord pos = this.axisLayout;
    // linkIndex is shifted to start at 1. A linkIndex of 1 gives index 2, which selects left or
    // right below and is also the value serialize returns.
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
    if (axisShapeProps != null)
      axisShapeProps.serialize(xmldoc,elem);
    // c:crosses is written only when a 0x1020 record was parsed; showCategory picks max, otherwise
    // autoZero.
    if (scale != null) {
      axis = xmldoc.createElement("c:crosses");
      elem.appendChild(axis);
      if (scale.showCategory)
        axis.setAttribute("val","max");
      else
        axis.setAttribute("val","autoZero");
    }
    return index;
  }
}
