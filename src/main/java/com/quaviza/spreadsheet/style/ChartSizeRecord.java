/*
 * Reads a nested header and then three unsigned 32-bit sizes in X, Y, Z order. The long fields
 * keep values above Integer.MAX_VALUE from turning negative.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;

public class ChartSizeRecord extends BaseRecord {
   SharedFormulaRecord header;
   public long sizeX;
   public long sizeY;
   public long sizeZ;

   @Override
   public int getType() {
      return 2192;
   }

   @Override
   public void read(Record record) {
      this.header = new SharedFormulaRecord();
      this.header.read(record);
      this.sizeX = record.readUnsignedInt();
      this.sizeY = record.readUnsignedInt();
      this.sizeZ = record.readUnsignedInt();
   }
}
