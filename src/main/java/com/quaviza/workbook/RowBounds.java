/*
 * Holds the nearest listed columns on either side of a column; -1 means none.
 */
package com.quaviza.workbook;

public class RowBounds {

	public int previousIndex;
	public int nextIndex;
	final SheetRowCache owner;

	public RowBounds(SheetRowCache cache) {
		owner = cache;
		previousIndex = -1;
		nextIndex = -1;
	}
}
