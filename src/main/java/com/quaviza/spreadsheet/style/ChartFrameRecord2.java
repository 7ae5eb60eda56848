/*
 * Reads a record holding two offsets and a hidden flag.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ArrayFormulaRecord;
import com.quaviza.util.CellFormat;

public class ChartFrameRecord2 extends BaseRecord
  {
  public int offsetX; // 2 bytes
  public int offsetY; // 2 bytes
  boolean hidden;

  public ChartFrameRecord2()
    {
    }

  @Override
  public int getType()
    {
    return 0x856;
    }

  @Override
  public void read(Record record)
    {
    // An ArrayFormulaRecord is read only to move past its bytes; the parsed object is dropped.
    new ArrayFormulaRecord().read(record);
    this.offsetX = record.readUnsignedShort();
    this.offsetY = record.readUnsignedShort();
    this.hidden = CellFormat.testBit(record.readUnsignedShort(), 0);
    // Two more bytes after the flags word are skipped.
    record.skip(2);
    }

  }
