/*
 * Reads two unsigned shorts, a start index and an end index, each 0 to 65535, with no check that
 * the start is not above the end.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ChartRangeRecord extends BaseRecord {
	@Override
	public int getType() {
		return 160;
	}

	public int startIndex;
	public int endIndex;

	@Override
	public void read(Record rec) {
		startIndex = rec.readUnsignedShort();
		endIndex = rec.readUnsignedShort();
	}
}
