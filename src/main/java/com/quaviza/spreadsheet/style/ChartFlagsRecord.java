/*
 * Reads one 16-bit flag word from a type 4195 record and keeps its low four bits as separate
 * booleans; higher bits are not kept.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ChartFlagsRecord extends BaseRecord {

	boolean showHorz;
	boolean showVert;
	boolean showOutline;
	boolean showLabels;

	@Override
	public int getType() {
		return 4195;
	}

	@Override
	public void read(Record in) {
		int flags = in.readUnsignedShort();
		showHorz = CellFormat.testBit(flags, 0);
		showVert = CellFormat.testBit(flags, 1);
		showOutline = CellFormat.testBit(flags, 2);
		showLabels = CellFormat.testBit(flags, 3);
	}

}
