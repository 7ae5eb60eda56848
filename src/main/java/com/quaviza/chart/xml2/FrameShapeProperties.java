/*
 * Reads a frame's shape records from a RecordCursor. The first record of type 4198 is kept, a
 * repeat of it and the following continuation records are consumed, and a PlotAreaParser then
 * reads on from the same cursor. serialize only logs a warning through DocLogger and appends
 * nothing.
 */
package com.quaviza.chart.xml2;

import com.quaviza.log.DocLogger;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.BlankRecord2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FrameShapeProperties extends ChartPartBase
  {
  // Define as propriedades de forma do Frame.

  BlankRecord2 frameRecord;
  PlotAreaParser frameExtra;

  public FrameShapeProperties()
    {
    }
  @Override
  public boolean parse(RecordCursor recordCursor)
    {
    boolean ok = false;
    Record record = recordCursor.readRecord(4198);
    if (record!=null)
      {
      this.frameRecord = new BlankRecord2();
      this.frameRecord.read(record);
      // Registro repetido, lido e descartado
      Record record2 = recordCursor.readRecord(4198);
      if (record2!=null)
        {
        BlankRecord2 continueFrame = new BlankRecord2();
        continueFrame.read(record2);
        }
      // Consumindo registros de continuerecord
      recordCursor.readRecords(60, 0, 0);
      // Parsing da área de plotagem que não será usada
      frameExtra = new PlotAreaParser();
      frameExtra.parse(recordCursor);
      ok =  true;
      }
    return ok;
    }

  @Override
  public int serialize(Document doc, Element parent)
    {
    DocLogger.warn("GELFRAME", "TODO serialize method!!!");
    if (this.frameRecord==null)
      ;
    return 0;
    }

  }
