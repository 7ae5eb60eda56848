package com.quaviza.biffrecord;

/**
 * Stores the index, width and x position of a column.
 */
public class ColumnInfo {
    /** The x position at which this column begins. */
    float x;

    /** The width of this column. */
    int width;

    /** The index of this column. */
    int index;
}
