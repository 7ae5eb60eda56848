/*
 * Reads a count-prefixed list of unsigned 16-bit values into values; a count of 0 leaves the list
 * empty, and getType reports 0.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import com.quaviza.biff.Record;

public class IntListRecord extends BaseRecord {
	Vector values = new Vector();

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void read(Record bytes) {
		int entryCount = bytes.readUnsignedShort();
		for (int i = 0; i < entryCount; i++) {
			int val = bytes.readUnsignedShort();
			this.values.add(val);
		}

	}

}
