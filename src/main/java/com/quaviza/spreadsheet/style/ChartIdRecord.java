/*
 * Holds a single unsigned-short id read from the record, in the range 0 to 65535.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ChartIdRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4165;
	}

	public int id;

	@Override
	public void read(Record rec) {
		id = rec.readUnsignedShort();
	}
}
