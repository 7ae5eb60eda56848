/*
 * Builds MergedRegion objects from range strings of the form first:last, giving each a sequential
 * id and appending every row it covers to rowSet. findRegion scans the regions in insertion order
 * for the first one that contains a cell. It uses tryLock, so a lookup made while addRanges holds
 * the lock returns null instead of waiting. A separate set of region ids is filled by
 * MergedRegion.toRectF and read through isHiddenRow. recycle clears only the region list; rowSet,
 * that id set and nextId keep their contents.
 */
package com.quaviza.workbook;

import com.quaviza.sheet.model.CellReference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class MergedRegionIndex {
    protected ArrayList regions;
    private HashSet hiddenRows;
    protected int nextId;
    private ReentrantLock lock;
    private ArrayList rowSet;

    public MergedRegionIndex() {
        this.regions = null;
        this.hiddenRows = null;
        this.nextId = 0;
        this.lock = new ReentrantLock();
        this.rowSet = null;
    }

    public void addMergedRange(String range) {
        if(range != null) {
            if(this.regions == null) {
                this.regions = new ArrayList();
            }

            if(this.rowSet == null) {
                this.rowSet = new ArrayList();
            }

            int separator = range.indexOf(":");
            // A missing colon, or one at position 0, rejects the range, although the lists above
            // have already been created.
            if(separator > 0) {
                String firstName = range.substring(0, separator);
                String lastName = range.substring(separator + 1, range.length());
                CellReference first = CellReference.parse(firstName);
                CellReference last = CellReference.parse(lastName);
                // Both ends must parse with a row and column of at least 1. The ends are not
                // reordered, so a first row greater than the last row adds no rows to rowSet.
                if(first != null && first.column > 0 && first.row > 0 && last != null && last.column > 0 && last.row > 0) {
                    MergedRegion region = new MergedRegion(this);
                    // Ids start at 0 and rise by one per accepted range; rejected ranges use none.
                    region.id = this.nextId++;
                    region.endRow = last.row;
                    region.startRow = first.row;
                    region.endColumn = last.column;
                    region.lastColumn = first.column;
                    this.regions.add(region);
                    int row;
                    // Rows 3 to 5 append 3, 4 and 5; a row shared by two regions appears twice,
                    // which containsRow ignores.
                    for(row = region.startRow; row <= region.endRow; ++row) {
                        this.rowSet.add(Integer.valueOf(row));
                    }
                }
            }
        }
    }

    public boolean containsRow(int row) {
        return this.rowSet == null ? false : this.rowSet.contains(Integer.valueOf(row));
    }

    public MergedRegion findRegion(int row, int column) {
        MergedRegion result = null;
        if(this.lock.tryLock()) {
            try {
                if(this.regions != null && !this.regions.isEmpty()) {
                    Iterator iterator = this.regions.iterator();
                    while(iterator.hasNext()) {
                        MergedRegion region = (MergedRegion)iterator.next();
                        // When regions overlap, the first match in insertion order wins.
                        if(region.contains(row, column)) {
                            result = region;
                            break;
                        }
                    }
                }

                return result;
            }
            finally {
                this.lock.unlock();
            }
        }

        return result;
    }

    public void clearHiddenRows() {
        if(this.hiddenRows != null) {
            this.hiddenRows.clear();
        }
    }

    /**
     * Takes a region id, not a row number.
     */
    public boolean isHiddenRow(int id) {
        return this.hiddenRows == null ? false : this.hiddenRows.contains(Integer.valueOf(id));
    }

    public void addHiddenRow(int id) {
        if(this.hiddenRows == null) {
            this.hiddenRows = new HashSet();
        }

        this.hiddenRows.add(Integer.valueOf(id));
    }

    public void recycle() {
        if(this.regions != null) {
            this.regions.clear();
        }
    }

    public void addRanges(ArrayList ranges) {
        try {
            this.lock.lock();
            Iterator iterator = ranges.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                this.addMergedRange((String)iterator.next());
            }
        }
        finally {
            this.lock.unlock();
        }
    }
}
