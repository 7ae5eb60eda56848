package com.quaviza.biffrecord;

import java.util.ArrayList;

/**
 * Maintains a list of column anchors sorted by row.
 * 
 * @see ColumnAnchor
 */
public class ColumnAnchorList extends ArrayList {
    /**
     * Maintains the list in sorted order by row.
     * 
     * @param position
     *            The ColumnAnchor to insert in sorted order.
     */
    public void insertSorted(ColumnAnchor position) {
        if (this.size() != 0) {
            for (int index = this.size(); index > 0; index--) {
                if ((((ColumnAnchor) this.get(index - 1)).row < position.row)) {
                    this.add(index, position);
                    return;
                }
            }
            // nothing has a lower row
            this.add(0, position);
        } else {
            this.add(position);
        }
    }

    /**
     * returns an array of ColumnAnchors representing this list.
     * 
     * @return Returns an array of ColumnAnchors representing this list.
     */
    public ColumnAnchor[] toAnchorArray() {
        return (ColumnAnchor[]) this.toArray(new ColumnAnchor[this.size()]);
    }
}
