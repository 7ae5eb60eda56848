/*
 * Reads record 0x1046, which holds one unsigned 16-bit category index.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class CategoryRecord extends BaseRecord {
	int categoryIndex;

	@Override
	public int getType() {
		return 0x1046;
	}

	@Override
	public void read(Record record) {
		categoryIndex = record.readUnsignedShort();
	}
}
