/*
 * Feeds each record to PageIndex.addPages as the span left+1 to top+1, first filling any gap after
 * previousRow with Metrics.cellWidth.
 */
package com.quaviza.workbook;

import com.quaviza.spreadsheet.style.ValueAxisRecord;
import com.quaviza.chart.xml2.ColumnVisitor;

public class RowSegmentWriter extends PageIndex implements ColumnVisitor {
   private int previousRow;

   public RowSegmentWriter() {
      this.previousRow = 0;
   }

   @Override
   public void accept(ValueAxisRecord record) {
      // Left 4 and top 6 after previousRow 2 give first 5 and last 7, a gap of 3 to 4 and a span
      // of 5 to 7.
      int first = record.left + 1;
      int last = record.top + 1;
      // The gap before this record is written with the default width.
      if(first - 1 > this.previousRow) {
         this.addPages(this.previousRow + 1, first - 1, String.valueOf(Metrics.cellWidth), "0", "0");
      }

      // The width is right / 256, so a right of 2560 gives "10.0"; the last flag is "1" whenever
      // right is positive.
      this.addPages(first, last, String.valueOf(((float)record.right) / 256f), record.leftAuto ? "1" : "0", record.right > 0 ? "1" : "0");
      this.previousRow = last;
   }
}
