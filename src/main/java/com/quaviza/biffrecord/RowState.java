/*
 * Holds the row bounds, vertical position, flags and cell offsets of one block of rows as plain
 * public fields for other code to fill.
 */
package com.quaviza.biffrecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains state information about a block of rows.
 */
public class RowState {
    public int minRow;

    public int maxRow;

    public long y;

    public int height;

    public int firstRowOffset;

    public int rowCount;

    public Map cellMap;

    public int dbCellOffset;

    public int dbCellEnd;

    public boolean hidden;

    public boolean collapsed;

    public boolean compact;

    public boolean hasRowRecords;

    /** Set once the cells of this block have been indexed. */
    public boolean cellsIndexed;

    public int firstCellOffset;

    public int lastCellEnd;

    public int firstCellIndex;

    public int lastCellIndex;

    /**
     * minRow, maxRow, height and firstRowOffset start at -1 to mark them as not yet set. cellMap
     * starts as an empty map, so entries can be added without a null check.
     */
    public RowState() {
        minRow = -1;
        maxRow = -1;
        y = 0;
        height = -1;
        firstRowOffset = -1;

        rowCount = 0;

        cellMap = new HashMap();

        dbCellOffset = 0;
        dbCellEnd = 0;
        hidden = false;
        collapsed = false;
        compact = false;
        hasRowRecords = false;
        firstCellOffset = 0;
        lastCellEnd = 0;
        firstCellIndex = 0;
        lastCellIndex = 0;

    }
}
