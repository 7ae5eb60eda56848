package com.quaviza.biffrecord;

/**
 * A row and column pair used as a map key.
 */
public class CellKey {
    public int row;
    public int column;

    public CellKey() {
    }

    public CellKey(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellKey && ((CellKey) o).row == row && ((CellKey) o).column == column;
    }

    @Override
    public int hashCode() {
        return row * 16384 + column;
    }
}
