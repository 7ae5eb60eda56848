/*
 * Reads a single unsigned 16-bit format index, so values range from 0 to 65535.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class FormatIndexRecord extends BaseRecord {
  public int formatIndex;

  @Override
  public int getType() {
    return 85;
  }

  @Override
  public void read(Record ds) {
    formatIndex = ds.readUnsignedShort();
  }
}
