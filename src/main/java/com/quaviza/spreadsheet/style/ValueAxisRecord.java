/*
 * Reads a type 125 record as four 16-bit edge values and a flag word, which is split into four
 * auto flags, a position field and a relative flag.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ValueAxisRecord extends BaseRecord {

	public int left;
	public int top;
	public int right;
	public int bottom;
	public boolean leftAuto;
	public boolean topAuto;
	public boolean rightAuto;
	public boolean bottomAuto;
	public int position;
	public boolean hasRelative;

	@Override
	public int getType() {
		return 125;
	}

	@Override
	public void read(Record in) {
		left = in.readUnsignedShort();
		top = in.readUnsignedShort();
		right = in.readUnsignedShort();
		bottom = in.readUnsignedShort();
		int flags = in.readUnsignedShort();
		// Bits 0 to 3 map in order to the left, top, right and bottom auto flags, and bit 12 sets
		// hasRelative.
		leftAuto = CellFormat.testBit(flags, 0);
		topAuto = CellFormat.testBit(flags, 1);
		rightAuto = CellFormat.testBit(flags, 2);
		bottomAuto = CellFormat.testBit(flags, 3);
		position = CellFormat.extractBits(flags, 8, 10);
		hasRelative = CellFormat.testBit(flags, 12);
	}

}
