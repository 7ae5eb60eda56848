/*
 * Reads a record by skipping its two-byte payload, and stores nothing.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ReservedRecord extends BaseRecord {
   @Override
   public int getType() {
      return 4097;
   }

   @Override
   public void read(Record record) {
      record.skip(2);
   }
}
