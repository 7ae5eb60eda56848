/*
 * Reads a flags word and then an IndexedValue; flagged is bit 0 of the word that was read before
 * the value.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.IndexedValue;
import com.quaviza.util.CellFormat;

public class SeriesValuesRecord extends BaseRecord {
  IndexedValue value;
  boolean flagged;

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public void read(Record ds) {
    int k = ds.readUnsignedShort();
    value = new IndexedValue();
    value.read(ds);
    flagged = CellFormat.testBit(k , 0);
  }
}
