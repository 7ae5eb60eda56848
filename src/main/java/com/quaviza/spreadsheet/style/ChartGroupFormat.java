/*
 * Reads formatId, seriesId and flags, in that order, as three consecutive unsigned 16-bit values
 * from the record.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ChartGroupFormat extends BaseRecord {

	public int formatId;
	public int seriesId;
	public int flags;

	@Override
	public int getType() {
		return 0x1027;
	}

	@Override
	public void read(Record record) {
		this.formatId = record.readUnsignedShort();
		this.seriesId = record.readUnsignedShort();
		this.flags = record.readUnsignedShort();
	}

}
