/*
 * Reads a series index and then, only when bytes remain after it, a second short as the order.
 * hasOrder records which of these two cases occurred.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SeriesIndexRecord extends BaseRecord {
   int seriesIndex;
   int seriesOrder;
   boolean hasOrder;

   @Override
   public int getType() {
      return 89;
   }

   @Override
   public void read(Record record) {
      this.seriesIndex = record.readUnsignedShort();
      this.hasOrder = false;
      if (!record.isAtEnd()) {
         this.hasOrder = true;
         this.seriesOrder = record.readUnsignedShort();
      }

   }
}
