/*
 * Consumes a run of BIFF records and keeps a few of them. parse peeks at each record type and
 * reads the record. It then stores the record's parsed form, keeps one unsigned short from it, or
 * drops it. It returns true at the first type it does not list, leaving that record unread.
 */
package com.quaviza.chart.xml2;

import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.spreadsheet.style.ChartAxisRecord;
import com.quaviza.spreadsheet.style.ChartDataLabelRecord;
import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

public class ChartRecordParser extends ChartPartBase {
  PackedValueRecord     format1;
  PackedValueRecord     format2;
  PackedValueRecord     format3;
  PackedValueRecord     format4;
  ChartAxisRecord        textProperties;
  ChartDataLabelRecord     shapeProperties;
  int                        firstValue;
  int                        secondValue;

  @Override
  public boolean parse(RecordCursor records) {
    int opcode;
    // reads records until the first type not handled below
    while (true) {
      opcode = records.peekType();
      // Type 0 records are read and skipped without leaving the loop.
      if (opcode == 0) {
        Record rec = records.readRecord(opcode);
        continue;
      }
      // The case labels are the decimal forms of the hex types that are read: 38 is 0x26, 40 is
      // 0x28 and 2204 is 0x89c.
      switch (opcode) {
        // 0x14, 0x15 and 0x4d are consumed, but nothing from them is kept.
        case 20:
          Record rec = records.readRecord(0x14);
          break;
        case 21:
          rec = records.readRecord(0x15);
          break;
        case 38:
          rec = records.readRecord(0x26);
          format3 = new PackedValueRecord();
          format3.read(rec);
          break;
        case 39:
          rec = records.readRecord(0x27);
          format4 = new PackedValueRecord();
          format4.read(rec);
          break;
        case 40:
          rec = records.readRecord(0x28);
          format2 = new PackedValueRecord();
          format2.read(rec);
          break;
        // format1 to format4 come from types 0x29, 0x28, 0x26 and 0x27 in that order; a repeated
        // type replaces the earlier value.
        case 41:
          rec = records.readRecord(0x29);
          format1 = new PackedValueRecord();
          format1.read(rec);
          break;
        case 77:
          rec = records.readRecord(0x4d);
          break;
        // firstValue and secondValue are read as unsigned, so each ranges from 0 to 65535.
        case 131:
          rec = records.readRecord(0x83);
          firstValue = rec.readUnsignedShort();
          break;
        case 132:
          rec = records.readRecord(132);
          secondValue = rec.readUnsignedShort();
          break;
        case 161:
          rec = records.readRecord(0xa1);
          textProperties = new ChartAxisRecord();
          textProperties.read(rec);
          break;
        case 2204:
          rec = records.readRecord(0x89c);
          shapeProperties = new ChartDataLabelRecord();
          shapeProperties.read(rec);
          break;
        default:
          return true;
      }
    }
  }
}
