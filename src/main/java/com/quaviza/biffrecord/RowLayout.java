package com.quaviza.biffrecord;

/**
 * Store information about the height and position of a row on a layout.
 * 
 */
public class RowLayout {
    public int index;

    public int blockIndex;

    /** The height of this row. */
    public int height;

    public float y;

    public int rowInBlock;

    /**
     * Default constructor
     */
    public RowLayout() {
        this.y = 0;
    }
}
