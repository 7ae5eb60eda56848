/*
 * Reads three unsigned bytes for position and width, skips one byte, then reads a
 * PackedValueRecord and a trailing flag short.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PackedValueRecord;

public class TextAnchorRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4187;
	}

	int xPos;
	int yPos;
	int width;
	PackedValueRecord textProps;
	int extraFlags;

	@Override
	public void read(Record rec) {
		xPos = rec.readUnsignedByte();
		yPos = rec.readUnsignedByte();
		width = rec.readUnsignedByte();
		// Skipping this byte makes the packed block start right after the fourth byte.
		rec.skip(1);
		textProps = new PackedValueRecord();
		textProps.read(rec);
		extraFlags = rec.readUnsignedShort();
	}
}
