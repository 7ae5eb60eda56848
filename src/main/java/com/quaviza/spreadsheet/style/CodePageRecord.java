/*
 * Reads a type 66 record holding a single unsigned 16-bit code page number.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class CodePageRecord extends BaseRecord {

	public int codePage;

	@Override
	public int getType() {
		return 66;
	}

	@Override
	public void read(Record in) {
		codePage = in.readUnsignedShort();
	}

}
