/*
 * Reads a nested header followed by an unsigned 32-bit chart id. The id is kept in a long, so
 * values above Integer.MAX_VALUE stay positive.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;

public class ChartIdRecord2 extends BaseRecord {
   SharedFormulaRecord header;
   long chartId;

   @Override
   public int getType() {
      return 2198;
   }

   @Override
   public void read(Record record) {
      this.header = new SharedFormulaRecord();
      this.header.read(record);
      this.chartId = record.readUnsignedInt();
      if (this.chartId == 124226L) {
         ;
      }

   }
}
