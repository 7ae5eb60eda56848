/*
 * Reads record 0x101D: an unsigned 16-bit link index, then skips the 16 bytes that follow it.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SeriesLinkRecord extends BaseRecord {
	public int linkIndex;

	@Override
	public int getType() {
		return 0x101D;
	}

	@Override
	public void read(Record record) {
		linkIndex = record.readUnsignedShort();
		record.skip(16);
	}
}
