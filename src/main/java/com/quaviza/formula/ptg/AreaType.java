/*
 * Lists area shapes; CellRangeListRecord passes stSingleCell for a lone cell.
 */
package com.quaviza.formula.ptg;

public enum AreaType {
	stRange, stSingleCell, stColumn, stRow, stColumnBelow
}
