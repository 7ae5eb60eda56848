/*
 * Reads a chart format record made of five nested packed-value formats in a fixed order, followed
 * by a flag word whose low eight bits become booleans.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.util.CellFormat;

public class ChartFormatRecord2 extends BaseRecord {
   public boolean hasFill;
   public boolean hasBorder;
   public boolean hasShadow;
   public boolean hasGlow;
   public boolean hasSoftEdge;
   public boolean hasReflection;
   public boolean hasInvert;
   public PackedValueRecord fillFormat;
   public PackedValueRecord borderFormat;
   public PackedValueRecord shadowFormat;
   public PackedValueRecord glowFormat;
   public PackedValueRecord effectFormat;
   public boolean isAutomatic;

   @Override
   public int getType() {
      return 4127;
   }

   @Override
   public void read(Record record) {
      // The five nested reads consume the stream in sequence. Their order must match the byte
      // layout, because swapping any two would shift every field read after them.
      this.fillFormat = new PackedValueRecord();
      this.fillFormat.read(record);
      this.borderFormat = new PackedValueRecord();
      this.borderFormat.read(record);
      this.shadowFormat = new PackedValueRecord();
      this.shadowFormat.read(record);
      this.glowFormat = new PackedValueRecord();
      this.glowFormat.read(record);
      this.effectFormat = new PackedValueRecord();
      this.effectFormat.read(record);
      // Bits 0 to 7 map to the booleans, with bit 5 going to isAutomatic and bits 6 and 7 going to
      // hasInvert and hasReflection. Bits above 7 are ignored.
      int flags = record.readUnsignedShort();
      this.hasFill = CellFormat.testBit(flags, 0);
      this.hasBorder = CellFormat.testBit(flags, 1);
      this.hasShadow = CellFormat.testBit(flags, 2);
      this.hasGlow = CellFormat.testBit(flags, 3);
      this.hasSoftEdge = CellFormat.testBit(flags, 4);
      this.isAutomatic = CellFormat.testBit(flags, 5);
      this.hasInvert = CellFormat.testBit(flags, 6);
      this.hasReflection = CellFormat.testBit(flags, 7);
   }
}
