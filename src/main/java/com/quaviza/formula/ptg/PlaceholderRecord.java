/*
 * Consumes no record bytes and renders as empty text, whatever the constructor receives.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class PlaceholderRecord extends BaseObject {

	public PlaceholderRecord(boolean isRowRelative, CellRef cellRef) {
		
	}
	
	@Override
	public void read(Record input) {

	}

	public String getText() {
		return "";
	}
}
