/*
 * One gridline group read by AxisPart.parse: its id record, its line format, and the AxisPart that
 * owns it.
 */
package com.quaviza.chart.xml2;

import com.quaviza.spreadsheet.style.LineFormatRecord;
import com.quaviza.spreadsheet.style.ObjectIdRecord;

public class GridlinesEntry {
	ObjectIdRecord gridlineInfo;
	LineFormatRecord gridlineProperties;
	
	final AxisPart owner;
	
	public GridlinesEntry(final AxisPart owner) {
		this.owner = owner;
	}
	
}
