/*
 * Reads shapeId from a single unsigned byte, so it ranges from 0 to 255.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ShapeIdRecord extends BaseRecord {
  public int shapeId;

  @Override
  public int getType() {
    return 4134;
  }

  @Override
  public void read(Record ds) {
    shapeId = ds.readUnsignedByte();
  }
}
