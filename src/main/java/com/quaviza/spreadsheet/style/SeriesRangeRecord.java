/*
 * Turns a stored row and column span into an absolute range string kept in rangeRef.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.util.WorkbookExporter;

public class SeriesRangeRecord extends BaseRecord {
  public String rangeRef;
  long firstRow;
  long lastRow;
  int firstCol;
  int lastCol;

  @Override
  public int getType() {
    return 512;
  }

  @Override
  public void read(Record ds) {
    // Files with biffVersion below 1536 store rows as 16-bit values and later ones use 32-bit
    // values; both feed the same long fields.
    if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
      int k = ds.readUnsignedShort();
      int i = ds.readUnsignedShort();
      this.firstRow = k;
      this.lastRow = i;
    } else {
      this.firstRow = ds.readUnsignedInt();
      this.lastRow = ds.readUnsignedInt();
    }
    this.firstCol = ds.readUnsignedShort();
    this.lastCol = ds.readUnsignedShort();
    ds.skip(2);
    if ((lastRow < 0) || (lastCol < 0)) {
      rangeRef = "";
    } else {
      // lastRow and lastCol are one past the final cell, hence the minus one. For example, rows 0
      // to 10 and columns 0 to 3 give a range from row 0, column 0 to row 9, column 2.
      CellRef firstCellRef = new CellRef((int) firstRow, firstCol, true, true);
      CellRef lastCellRef = new CellRef((int)(lastRow - 1), lastCol - 1, true, true);
      rangeRef = new RangeRef(firstCellRef, lastCellRef).toString(false);
    }
  }
}
