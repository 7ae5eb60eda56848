/*
 * Reads record 0x1041: an unsigned 16-bit position, then skips the 16 bytes after it.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SeriesPositionRecord extends BaseRecord {
	public int position;

	@Override
	public int getType() {
		return 0x1041;
	}

	@Override
	public void read(Record record) {
		position = record.readUnsignedShort();
		record.skip(16);
	}
}
