/*
 * A row whose cells arrive as a sorted map from the layout and are pushed into the row cache
 * lazily, in key order, as the requested range grows, until every entry has been put.
 */
package com.quaviza.workbook;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class CellRow extends SheetRowCache {
	TreeMap cells = null;
	int lastCellKey = -1;
	CellRow(int rowIndex, float miny, float maxy, float rowHeight,
			String colWidths, boolean hidden, String mergeLine ){
		super(rowIndex, miny, maxy, rowHeight, colWidths, hidden, mergeLine, -1);
	}
	
	public void setCells(TreeMap cells) {
		this.cells = cells;
	}

	@Override
	public boolean loadRows(int startrow, int endrow) {
		// Walks entries whose keys are at least lastCellKey and at most endrow; the first key past
		// endrow stops the walk, so a later call with a larger endrow resumes from lastCellKey.
		if (this.fullyParsed == false) {
			if (null != this.cells && !this.cells.isEmpty()) {
				Iterator iter = this.cells.entrySet().iterator();
				while ((iter.hasNext())) {
					Map.Entry c = (Map.Entry) iter.next();
					if (((Integer) c.getKey()).intValue() >= lastCellKey) {
						if (((Integer) c.getKey()).intValue() <= endrow) {
							lastCellKey = ((Integer) c.getKey()).intValue();
							this.putCell((SheetAccess) c.getValue());
							if (lastCellKey == ((Integer) this.cells.lastKey()).intValue()) {
								this.fullyParsed = true;
							}
						} else {
							return true;
						}
					}
				}
			} else {
				this.fullyParsed = true;
			}
			return true;
		} else {
			return true;
		}
	}
}
