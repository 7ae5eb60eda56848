/*
 * Reads one unsigned 16-bit id as the whole body of record type 4132.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class IdRecord extends BaseRecord {
  int id;

  @Override
  public int getType() {
    return 4132;
  }

  @Override
  public void read(Record ds) {
    id = ds.readUnsignedShort();
  }
}
