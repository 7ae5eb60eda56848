/*
 * Reads a series count that follows an ArrayFormulaRecord header.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ArrayFormulaRecord;

public class SeriesCountRecord extends BaseRecord {
  int seriesCount;

  @Override
  public int getType() {
    return 2133;
  }

  @Override
  public void read(Record ds) {
    ArrayFormulaRecord hash = new ArrayFormulaRecord();
    hash.read(ds);
    this.seriesCount = ds.readUnsignedShort();
    // The three trailing shorts are read only to advance the stream to the end of the record.
    ds.readUnsignedShort();
    ds.readUnsignedShort();
    ds.readUnsignedShort();
  }
}
