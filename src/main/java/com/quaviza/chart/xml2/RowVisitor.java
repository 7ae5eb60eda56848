/*
 * Callback that receives a row index, its row record and its map of cells keyed by column.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SeriesBlockRecord;

import java.util.TreeMap;

public interface RowVisitor {
	public void visitRow(int rowIndex, SeriesBlockRecord srec, TreeMap row);
}
