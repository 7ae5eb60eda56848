/*
 * Reads a cell reference followed by a flag word. Bits 0 and 2 to 5 of that word become display
 * booleans, and bit 1 is not read.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.formula.ptg.RefType;
import com.quaviza.util.CellFormat;

public class SeriesFlagsRecord extends BaseRecord {
   RangeRef seriesRef;
   boolean inverted;
   boolean showBorder;
   boolean showLeader;
   boolean showGridlines;
   boolean smoothLines;

   /**
    * The reference object is created once, in the constructor. read then calls read on this same
    * object rather than creating a new one.
    */
   public SeriesFlagsRecord() {
      this.seriesRef = new RangeRef(RefType.Ref);
   }

   @Override
   public int getType() {
      return 566;
   }

   @Override
   public void read(Record record) {
      this.seriesRef.read(record);
      int flags = record.readUnsignedShort();
      this.inverted = CellFormat.testBit(flags, 0);
      this.showBorder = CellFormat.testBit(flags, 2);
      this.showLeader = CellFormat.testBit(flags, 3);
      this.showGridlines = CellFormat.testBit(flags, 4);
      this.smoothLines = CellFormat.testBit(flags, 5);
   }
}
