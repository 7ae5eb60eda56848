/*
 * Reads an optional 0x200 range record and up to three 0x1065 point lists, each followed by its
 * cell records. Each point list is added to seriesList. It collects NumberCell, LabelCellRecord,
 * CellRecord and LabelSstCellRecord values until another record type appears.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.LabelSstCellRecord;
import com.quaviza.spreadsheet.style.NumberCell;
import com.quaviza.spreadsheet.style.SeriesPointListRecord;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

import java.util.Vector;

public class SeriesCollectionParser extends ChartPartBase {
  public Vector          seriesList = new Vector();
  com.quaviza.spreadsheet.style.SeriesRangeRecord chartData;
  
  @Override
  public boolean parse(RecordCursor source) {
    // The result depends only on the 0x200 record. Point lists are still read and stored when it
    // is absent, yet parse returns false.
    boolean found = false;
    Record record = source.readRecord(0x200);
    if (record != null) {
      found = true;
      chartData = new com.quaviza.spreadsheet.style.SeriesRangeRecord();
      chartData.read(record);
    }
    // at most three point lists are read
    for (int count = 0; source.peekType() == 0x1065 && ++count < 4; ) {
      record = source.readRecord(0x1065);
      com.quaviza.spreadsheet.style.SeriesPointListRecord group = new com.quaviza.spreadsheet.style.SeriesPointListRecord();
      group.read(record);
      seriesList.add(group);
      while (true) {
        com.quaviza.spreadsheet.style.BaseRecord rec = null;
        int opcode = source.peekType();
        if (0x203 == opcode) {
          rec = new NumberCell();
          rec.read(source.readRecord(0x203));
        } else if (0x205 == opcode) {
          rec = new com.quaviza.spreadsheet.style.LabelCellRecord();
          rec.read(source.readRecord(0x205));
        } else if (0x201 == opcode) {
          rec = new com.quaviza.spreadsheet.style.CellRecord();
          rec.read(source.readRecord(0x201));
        } else if (0x204 == opcode) {
          rec = new LabelSstCellRecord();
          rec.read(source.readRecord(0x204));
        }
        // Any type other than 0x203, 0x205, 0x201 or 0x204 ends this point list without being
        // consumed.
        if (rec == null)
          break;
        group.pointList.add(rec);
      }
    }
    return found;
  }
}
