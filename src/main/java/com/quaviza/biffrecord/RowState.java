package com.quaviza.biffrecord;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains state information about a row.
 */
public class RowState {
    public int minRow;

    public int maxRow;

    public long y;

    public int height;

    public int rowIndex;

    public int rowCount;

    public Map cellMap;

    public int outlineLevel;

    public int styleIndex;

    public boolean hidden;

    public boolean collapsed;

    public boolean thickBottom;

    public boolean thickTop;

    /** Set once the cells of this block have been indexed. */
    public boolean cellsIndexed;

    public int xfIndex;

    public int phoneticIndex;

    public int flagsA;

    public int flagsB;

    public RowState() {
        minRow = -1;
        maxRow = -1;
        y = 0;
        height = -1;
        rowIndex = -1;

        rowCount = 0;

        cellMap = new HashMap();

        outlineLevel = 0;
        styleIndex = 0;
        hidden = false;
        collapsed = false;
        thickBottom = false;
        thickTop = false;
        xfIndex = 0;
        phoneticIndex = 0;
        flagsA = 0;
        flagsB = 0;

    }
}
