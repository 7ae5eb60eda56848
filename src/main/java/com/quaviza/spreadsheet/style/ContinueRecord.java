/*
 * Type 60 record that keeps the whole record's bytes as returned by getData().
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ContinueRecord extends BaseRecord {
	private byte [] data;

	@Override
	public int getType() {
		return 0x003C;
	}

	@Override
	public void read(Record in) {
		data = in.getData();
	}

}
