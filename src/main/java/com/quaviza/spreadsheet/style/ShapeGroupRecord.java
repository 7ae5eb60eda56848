/*
 * Reads only a series index. read does not set the text and data record fields, so they stay null
 * unless other code assigns them.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ShapeGroupRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4170;
	}

	public int seriesIndex;

	public TextAnchorRecord textRecord;
	public ShapeDataRecord dataRecord;

	@Override
	public void read(Record rec) {
		seriesIndex = rec.readUnsignedShort();
	}
}
