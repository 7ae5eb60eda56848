/*
 * Reads a series' fill and line formatting from a fixed chain of records and writes it as a c:spPr
 * element. parse fills fillRecord, lineFormat, fillFormat, shapeFormat and effectFormat in that
 * order from one cursor. serialize then decides from fillFormat and lineFormat whether any c:spPr
 * is written at all.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartFlagsRecord2;
import com.quaviza.spreadsheet.style.FillRecord;
import com.quaviza.spreadsheet.style.LineFormatRecord;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SeriesSpPr extends ChartPartBase
  {
  public ChartFlagsRecord2 fillRecord;
  public FillRecord fillFormat;
  public LineFormatRecord lineFormat;
  public FrameShapeProperties shapeFormat;
  public ShapeParser effectFormat;

  public SeriesSpPr()
    {
    }

  @Override
  public boolean parse(RecordCursor recordCursor)
    {
    boolean ok = false;
    Record record = recordCursor.readRecord(4146);
    if (record!=null)
      {
      this.fillRecord = new ChartFlagsRecord2();
      this.fillRecord.read(record);
      Record record2 = recordCursor.readRecord(4147);
      if (record2!=null)
        {
        Record record3 = recordCursor.readRecord(4103);
        if (record3!=null)
          {
          this.lineFormat = new LineFormatRecord();
          this.lineFormat.read(record3);
          record3 = recordCursor.readRecord(4106);
          if (record3!=null)
            {
            this.fillFormat = new FillRecord();
            this.fillFormat.read(record3);
            // Dados formatados
            this.shapeFormat = new FrameShapeProperties();
            this.shapeFormat.parse(recordCursor);
            this.effectFormat = new ShapeParser();
            this.effectFormat.parse(recordCursor);
            Record record4 = recordCursor.readRecord(4148);
            if (record4!=null)
              ok = true;
            }
          }
        }
      }
    return ok;
    }

  @Override
  public int serialize(Document doc, Element parent)
    {
    boolean hasChart = false;
    boolean hasLine = false;
    FillRecord fillRecord = this.fillFormat;
    LineFormatRecord lineFormat = this.lineFormat;
    // hasChart ends up true whenever fillFormat exists with flagZero false, whether or not
    // shapeFormat is set.
    if (this.shapeFormat!=null && fillRecord!=null && !fillRecord.flagZero)
      hasChart = true;
    if (hasChart==false)
      {
      if (fillRecord!=null && !fillRecord.flagZero)
        hasChart = true;
      }
    if (lineFormat!=null && !lineFormat.autoLine)
      hasLine = true;
    // No c:spPr is written when fillFormat is absent or flagged zero and lineFormat is absent or
    // autoLine.
    if (hasChart||hasLine)
      {
      Element element = doc.createElement("c:spPr");
      parent.appendChild(element);
      if (hasChart)
        {
        // shapeFormat takes priority over fillFormat; after a full parse both are set, so the fill
        // goes through shapeFormat.
        if (this.shapeFormat!=null)
          this.shapeFormat.serialize(doc, element);
        else
          if (this.fillFormat!=null)
            this.fillFormat.serialize(doc, element);
        }
      if (this.lineFormat!=null && hasLine)
        this.lineFormat.serialize(doc, element);
      }
    return 0;
    }

  }
