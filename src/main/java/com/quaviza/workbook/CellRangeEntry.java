/*
 * One labelled cell position, tied to the CellRangeIndex that created it.
 */
package com.quaviza.workbook;

public class CellRangeEntry {
   int column;
   int row;
   String label;
   final CellRangeIndex owner;

   public CellRangeEntry(CellRangeIndex owner) {
      this.owner = owner;
   }
}
