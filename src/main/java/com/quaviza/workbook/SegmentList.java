package com.quaviza.workbook;

import java.util.ArrayList;

/**
 * Holds merged cell information about the current spreadsheet.
 */
public class SegmentList extends MergedRegionIndex
{

    /**
     * Adds a single merge definition
     * 
     * @param startRow
     * @param lastColumn
     * @param endRow
     * @param endColumn
     */
    public void addSegment(int startRow, int lastColumn, int endRow,
            int endColumn)
    {
        if (this.regions == null)
        {
            this.regions = new ArrayList<MergedRegion>();
        }
        MergedRegion mergedCells = new MergedRegion(this);
        mergedCells.id = this.nextId++;
        mergedCells.endRow = endRow;
        mergedCells.startRow = startRow;
        mergedCells.endColumn = endColumn;
        mergedCells.lastColumn = lastColumn;

        this.regions.add(mergedCells);
    }

}
