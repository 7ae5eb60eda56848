package com.quaviza.biffrecord;

/**
 * Stores a row number with its offset, height and hidden state.
 * 
 * @see ColumnAnchorList
 */
public class ColumnAnchor {
    public int offset;

    public int row;

    public boolean hidden;

    public int height;

    /**
     * Default constructor
     * 
     * @param row
     *            Row number of position represented.
     * @param offset
     *            Offset of the row.
     */
    public ColumnAnchor(int row, int offset) {
        this.row = row;
        this.offset = offset;
    }
}
