/*
 * Discards the whole record body by seeking to its end, so nothing is read.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SkipRecord  extends BaseRecord {
	@Override
	public int getType() {
		return 0x103c;
	}

	@Override
	public void read(Record record) {
		record.seekToEnd();
	}

}
