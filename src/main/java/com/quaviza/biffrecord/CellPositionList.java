package com.quaviza.biffrecord;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maintains a sorted list of CellPositions.
 */
public class CellPositionList extends ArrayList {
    /**
     * Maintains the list in sorted order by row-major order, so by column in a
     * row, then by row down.
     * 
     * @param position
     *            The CellPosition to insert in sorted order.
     */
    public void insertSorted(CellPosition position) {
        if (this.size() != 0) {
            for (int index = this.size(); index > 0; index--) {
                if ((((CellPosition) this.get(index - 1)).isBefore(position))) {
                    this.add(index, position);
                    return;
                }
            }
            // nothing comes before it
            this.add(0, position);
        } else {
            this.add(position);
        }
    }

    /**
     * Returns the list index of the first CellPosition in the list that has a
     * row number greater than or equal to the row number passed in.
     * 
     * @param rowNum
     *            The row number to return the index of.
     * 
     * @return The index of the first CellPosition in the list that is on the
     *         requested row, or the length of the list if the requested row
     *         number is larger than all CellPositions in the list.
     */
    public int indexForRow(int rowNum) {
        Iterator i = iterator();
        CellPosition pos;

        while (i.hasNext()) {
            pos = (CellPosition) i.next();

            if (pos.row >= rowNum) {
                return this.indexOf(pos);
            }
        }

        return this.size(); // nothing in the list at or after that row
    }

    /**
     * returns an array of CellPositions representing this list.
     * 
     * @return Returns an array of CellPositions representing this list.
     */
    public CellPosition[] toPositionArray() {
        return (CellPosition[]) this.toArray(new CellPosition[this.size()]);
    }
}
