/*
 * Record of type 4188 whose read() consumes no bytes.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class BlankRecord extends PaletteRecord {

	@Override
	public int getType() {
		return 4188;
	}

	@Override
	public void read(Record in) {		
	}

}
