package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * The Cell structure at the start of a BIFF cell record: row, column and the XF index of the
 * cell.
 */
public class RangeRecord2 extends BaseObject {
    public int row;
    public int column;
    public int xfIndex;

    public RangeRecord2() {
    }

    public RangeRecord2(int row, int column, int xfIndex) {
        this.row = row;
        this.column = column;
        this.xfIndex = xfIndex;
    }

    @Override
    public void read(Record record) {
        row = record.readUnsignedShort();
        column = record.readUnsignedShort();
        xfIndex = record.readUnsignedShort();
    }

    /** The cell as a relative reference, "B3" for row 2 and column 1. */
    public CellRef getRange() {
        return new CellRef(row, column, true, true);
    }
}
