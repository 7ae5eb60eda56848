package com.quaviza.biffrecord;

/**
 * Stores a range of cells by its first and last row and column.
 */
public class CellRange {
	public int firstRow;
	public int lastRow;
	public int firstCol;
	public int lastCol;

	public CellRange() {
		this.firstRow = 0;
		this.lastRow = 0;
		this.firstCol = 0;
		this.lastCol = 0;
	}
}
