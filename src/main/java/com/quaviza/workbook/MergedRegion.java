/*
 * One merged block with inclusive row bounds startRow to endRow and column bounds lastColumn to
 * endColumn, plus an id from its MergedRegionIndex; toRectF turns it into screen coordinates
 * through a Sheet.
 */
package com.quaviza.workbook;

import android.graphics.RectF;
import android.os.Bundle;

public class MergedRegion {
   public int endColumn;
   public int endRow;
   public int lastColumn;
   final MergedRegionIndex owner;
   public int startRow;
   public int id;

   public MergedRegion(MergedRegionIndex owner) {
      this.owner = owner;
   }

   public boolean contains(int row, int column) {
      // Inclusive on every side: rows 2 to 4 and columns 1 to 3 contain (4, 3) but not (5, 3).
      return row < this.startRow || row > this.endRow || column < this.lastColumn || column > this.endColumn ? false : true;
   }

   public RectF toRectF(Sheet sheet) {
      RectF rect = null;
      SheetRowCache firstRow = sheet.getRow(this.startRow);
      SheetRowCache lastRow = sheet.getRow(this.endRow);
      Bundle attributes = sheet.getCellAttributes(this.lastColumn, this.endColumn);
      // Returns null if either row or the column span is unavailable; the id is recorded through
      // addHiddenRow only when a rectangle is built.
      if(firstRow != null && (lastRow != null) && (attributes != null)) {
         this.owner.addHiddenRow(this.id);
         rect = new RectF(attributes.getFloat("left"), firstRow.minOffset, attributes.getFloat("right"), lastRow.maxOffset);
      }

      return rect;
   }
}
