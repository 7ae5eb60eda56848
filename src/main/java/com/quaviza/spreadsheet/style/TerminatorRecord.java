/*
 * Type 2206 record whose read() moves to the record's end and ignores its contents.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class TerminatorRecord extends BaseRecord {

	@Override
	public int getType() {
		return 2206;
	}

	@Override
	public void read(Record in) {
		in.seekToEnd();
	}

}
