/*
 * Requires a 0x8a4 record and keeps it as shapeFormat, then passes 0x87f to the cursor's
 * readRecords and ignores what it returns; without 0x8a4 it returns false.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SeriesTextRecord;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

public class ShapeParser extends ChartPartBase {
  SeriesTextRecord shapeFormat;
  
  @Override
  public boolean parse(RecordCursor source) {
    Record record = source.readRecord(0x8a4);
    if (record == null) {
      return false;
    }
    shapeFormat = new SeriesTextRecord();
    shapeFormat.read(record);
    source.readRecords(0x87f, 0, 0);
    return true;
  }
}
