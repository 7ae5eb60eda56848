/*
 * Pairs one series-index definition with the cell-row references read after it.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.SeriesIndexRecord;

import java.util.Vector;

class LabelEntry {

	SeriesIndexRecord definition;
	Vector references;

	LabelEntry() {
		references = new Vector();
	}
}
