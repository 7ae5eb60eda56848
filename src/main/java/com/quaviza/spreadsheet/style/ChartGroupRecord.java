/*
 * Reads one signed 16-bit group id as the whole body of record type 4157.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ChartGroupRecord extends BaseRecord {
  public short groupId;

  @Override
  public int getType() {
    return 4157;
  }

  @Override
  public void read(Record ds) {
    groupId = ds.readShort();
  }
}
