/*
 * Reads a single unsigned 16-bit value into indexValue; the record type is 0x33.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class IndexRecord extends BaseRecord {
	int indexValue;

	@Override
	public int getType() {
		return 0x33;
	}

	@Override
	public void read(Record bytes) {
		this.indexValue = bytes.readUnsignedShort();
	}
}
