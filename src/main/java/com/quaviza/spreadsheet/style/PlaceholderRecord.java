/*
 * Type 4130 record whose read() skips its 10 bytes without keeping any of them.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class PlaceholderRecord extends BaseRecord {

	@Override
	public int getType() {
		return 4130;
	}

	@Override
	public void read(Record in) {
		in.skip(10);
	}

}
