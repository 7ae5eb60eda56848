/*
 * Reads a record header into a RecordHeader that is then discarded, and then reads the frame
 * position and size as four unsigned shorts.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.RecordHeader;

public class ChartFrameRecord extends BaseRecord {
	@Override
	public int getType() {
		return 2132;
	}

	int frameX;
	int frameY;
	int frameWidth;
	int frameHeight;

	@Override
	public void read(Record rec) {
		// The header must be consumed first so that the four shorts line up.
		new RecordHeader().read(rec);
		frameX = rec.readUnsignedShort();
		frameY = rec.readUnsignedShort();
		frameWidth = rec.readUnsignedShort();
		frameHeight = rec.readUnsignedShort();
	}
}
