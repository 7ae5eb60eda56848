/*
 * Parses a block that must open with 0x1033, keeps an optional 0x103c record, and then reads the
 * closing 0x1034 without checking it.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SkipRecord;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

public class PlotAreaParser extends ChartPartBase {
  SkipRecord skipRecord;
  
  @Override
  public boolean parse(RecordCursor source) {
    Record rec = source.readRecord(0x1033);
    if (rec == null) {
      return false;
    }
    rec = source.readRecord(0x103c);
    if (rec != null) {
      skipRecord = new SkipRecord();
      skipRecord.read(rec);
    }
    rec = source.readRecord(0x1034);
    return true;
  }
}
