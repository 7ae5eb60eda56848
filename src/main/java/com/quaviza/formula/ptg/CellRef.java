/*
 * Represents one cell coordinate with a relative flag per axis. It is built from explicit numbers,
 * from reference text through CellFormat.parseCellRef, or with a LocRecordType that fixes how read
 * decodes two 16-bit words from a record. toString renders the text through CellFormat.cellRef and
 * caches it, and offsetBy shifts only the relative axes and clears that cache.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A reference by a row and column number and
 * indication if each coordinate is relative
 *
 */
public class CellRef extends BaseObject {
    /**
     * Empty means not rendered yet; only offsetBy clears it again.
     */
    private String cachedText = "";

    public int row;
    public int column;

    public boolean rowRelative;
    public boolean columnRelative;

    /**
     * Set from bit 14 only in the rel_PresentQuoted mode.
     */
    private boolean quoted;

    // Allow the type of a coord to be specified separately
    CoordType rowType;
    CoordType columnType;

    // Allow the relative mode to be specified separately
    RelMode relMode;

    /**
     * Origin cell with both axes relative; rowType, columnType and relMode stay null, so read
     * would throw NullPointerException at its switch.
     */
    public CellRef() {
        row = 0;
        column = 0;
        rowRelative = true;
        columnRelative = true;
        quoted = false;
    }

    public CellRef(int row, int column, boolean rowRelative, boolean columnRelative) {
        this.row = row;
        this.column = column;
        this.rowRelative = rowRelative;
        this.columnRelative = columnRelative;
    }

    /**
     * Both coordinates are unsigned except for RgceLocRel, whose column is signed, and only
     * RgceElfLoc decodes the quoted form; row and column stay 0 until read.
     */
    public CellRef(LocRecordType recType) {
        if (LocRecordType.RgceLoc == recType) {
            rowType = CoordType.U_SHORT;
            columnType = CoordType.U_SHORT;
            relMode = RelMode.rel_Present;
        } else if (LocRecordType.RgceLocRel == recType) {
            rowType = CoordType.U_SHORT;
            columnType = CoordType.SHORT;
            relMode = RelMode.rel_Present;
        } else if (LocRecordType.RgceElfLocExtra == recType) {
            rowType = CoordType.U_SHORT;
            columnType = CoordType.U_SHORT;
            relMode = RelMode.rel_Present;
        } else if (LocRecordType.RgceElfLoc == recType) {
            rowType = CoordType.U_SHORT;
            columnType = CoordType.U_SHORT;
            relMode = RelMode.rel_PresentQuoted;
        }
    }

    // Create from cell ref text
    public CellRef(String cellRef) {
        quoted = false;
        parse(cellRef);
    }

    /**
     * Compares only row and column, so references that differ just in their relative flags are
     * equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof CellRef) {
            CellRef ref = (CellRef) other;
            return (this.row == ref.row) && (this.column == ref.column);
        }
        return false;
    }

    /**
     * Parse cell ref text into this object
     *
     * @param cellText
     */
    void parse(String cellText) {
        com.quaviza.util.CellFormat.parseCellRef(cellText, this);
    }

    /**
     * Generate cell reference text
     */
    @Override
    public String toString() {
        // The text is rendered on the first call and reused until offsetBy clears it, so set the
        // fields or call read before the first toString.
        return this.cachedText.isEmpty()
                ? (this.cachedText = com.quaviza.util.CellFormat.cellRef(row, rowRelative, column, columnRelative))
                : this.cachedText;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public boolean isRowRelative() {
        return rowRelative;
    }

    public boolean isColumnRelative() {
        return columnRelative;
    }

    /**
     * Reads a cell value with optional relative indicator
     *
     * @param record
     */
    @Override
    public void read(Record record) {
        int rowRaw = 0;
        if (rowType == CoordType.U_SHORT) {
            rowRaw = record.readUnsignedShort();
        } else if (rowType == CoordType.SHORT) {
            rowRaw = record.readShort();
        }
        row = rowRaw;

        if (columnType == CoordType.U_SHORT) {
            column = record.readUnsignedShort();
        } else if (columnType == CoordType.SHORT) {
            column = record.readShort();
        }
        quoted = false;
        switch (relMode) {
            case rel_Present:
                // In rel_Present, bit 15 is the row-relative flag, bit 14 the column-relative flag
                // and the low 14 bits the column; e.g. 0xC005 gives column 5 with both axes
                // relative.
                rowRelative = (column & 0x8000) != 0;
                columnRelative = (column & 0x4000) != 0;
                // For a signed column the shift pair sign-extends the 14-bit field: 0x3FFF becomes
                // (short)0xFFFC = -4, then -1 after the right shift.
                column = columnType == CoordType.SHORT ? (short) (column << 2) >> 2 : column & 0x3FFF;
                break;

            // Without flag bits the raw column is kept and both axes count as relative.
            case rel_Absent:
                column = column;
                rowRelative = true;
                columnRelative = true;
                break;
            // Bit 15 sets both relative flags together, and bit 14 marks the reference as quoted
            // rather than column-relative.
            case rel_PresentQuoted:
                rowRelative = (column & 0x8000) != 0;
                columnRelative = rowRelative;
                quoted = (column & 0x4000) != 0;
                column = columnType == CoordType.SHORT ? (short) (column << 2) >> 2 : column & 0x3FFF;
                break;
        }
    }

    /**
     * Only relative axes move: row 2, column 1 with an absolute column, offset by row 1 and column
     * 2, becomes row 3, column 1.
     */
    public void offsetBy(CellRef offset) {
        this.row = this.row + (this.rowRelative ? offset.getRow() : 0);
        this.column = this.column + (this.columnRelative ? offset.getColumn() : 0);
        this.cachedText = "";
    }
}
