/*
 * Callback that forEachColumn invokes once per column, in ascending left order.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.ValueAxisRecord;

public interface ColumnVisitor {
	public void accept(ValueAxisRecord column);
}
