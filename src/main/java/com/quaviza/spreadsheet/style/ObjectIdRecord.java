/*
 * Reads record 0x1021, which holds one unsigned 16-bit object id that callers read from id.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ObjectIdRecord extends BaseRecord {
	public int id;

	@Override
	public int getType() {
		return 0x1021;
	}

	@Override
	public void read(Record record) {
		id = record.readUnsignedShort();
	}
}
