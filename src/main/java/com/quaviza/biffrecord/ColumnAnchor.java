package com.quaviza.biffrecord;

/**
 * Stores a column number with its offset, height and hidden state.
 * 
 * @see ColumnAnchorList
 */
public class ColumnAnchor {
    public int offset;

    public int column;

    public boolean hidden;

    public int height;

    /**
     * Default constructor
     * 
     * @param column
     *            Column number of position represented.
     * @param offset
     *            Offset of the column.
     */
    public ColumnAnchor(int column, int offset) {
        this.column = column;
        this.offset = offset;
    }
}
