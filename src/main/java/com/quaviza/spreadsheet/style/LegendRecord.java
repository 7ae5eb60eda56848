/*
 * Reads a type 4102 record as three raw 16-bit values and an overlay flag taken from bit 0 of a
 * fourth word.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class LegendRecord extends BaseRecord {
	public int legendPos;
	public int legendSpacing;
	public int legendFlags;
	boolean overlay;

	@Override
	public int getType() {
		return 4102;
	}

	@Override
	public void read(Record in) {
		legendPos = in.readUnsignedShort();
		legendSpacing = in.readUnsignedShort();
		legendFlags = in.readUnsignedShort();
		overlay = CellFormat.testBit(in.readUnsignedShort(), 0);
	}

}
