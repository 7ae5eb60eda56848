/*
 * Reads a series format record: four signed shorts, a flag word whose bits 0 to 6 become seven
 * booleans, and then four unsigned shorts.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class SeriesFormatRecord extends BaseRecord {
   public boolean isVisible;
   public boolean isLocked;
   public boolean isSmooth;
   public boolean isInverted;
   public boolean isBold;
   public boolean isItalic;
   public boolean isEnabled;
   /**
    * The -1 defaults show which fields no read has filled yet. After read, every field holds a
    * value from the stream, and the four int fields range from 0 to 65535.
    */
   public short colorIndex = -1;
   public short patternIndex = -1;
   public short markerIndex = -1;
   public short auxIndex = -1;
   public int seriesCount = -1;
   public int lineWidth = -1;
   public int bubbleScale = -1;
   public int explosion = -1;

   @Override
   public int getType() {
      return 61;
   }

   @Override
   public void read(Record record) {
      // The four indices are read as signed values, so stream values of 32768 and above come out
      // negative. For example, 65535 becomes -1, which is the same as the default.
      this.colorIndex = record.readShort();
      this.patternIndex = record.readShort();
      this.markerIndex = record.readShort();
      this.auxIndex = record.readShort();
      int flags = record.readUnsignedShort();
      this.isEnabled = CellFormat.testBit(flags, 0);
      this.isVisible = CellFormat.testBit(flags, 1);
      this.isLocked = CellFormat.testBit(flags, 2);
      this.isSmooth = CellFormat.testBit(flags, 3);
      this.isInverted = CellFormat.testBit(flags, 4);
      this.isBold = CellFormat.testBit(flags, 5);
      this.isItalic = CellFormat.testBit(flags, 6);
      this.seriesCount = record.readUnsignedShort();
      this.lineWidth = record.readUnsignedShort();
      this.bubbleScale = record.readUnsignedShort();
      this.explosion = record.readUnsignedShort();
   }
}
