/*
 * Reads one unsigned short of flags and exposes its three lowest bits as public booleans.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class AxisFlagsRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4189;
	}

	public boolean autoScale;
	public boolean autoLabel;
	public boolean autoCategory;

	@Override
	public void read(Record rec) {
		int flags = rec.readUnsignedShort();
		// Bits above 2 are read but dropped.
		autoScale = CellFormat.testBit(flags, 0);
		autoLabel = CellFormat.testBit(flags, 1);
		autoCategory = CellFormat.testBit(flags, 2);
	}
}
