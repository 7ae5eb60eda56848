/*
 * Reads six consecutive unsigned shorts, twelve bytes in all, as layout position, size, mode and
 * target, with no validation.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class PlotLayoutRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4099;
	}

	public int layoutX;
	public int layoutY;
	public int layoutWidth;
	public int layoutHeight;
	public int layoutMode;
	public int layoutTarget;

	@Override
	public void read(Record rec) {
		layoutX = rec.readUnsignedShort();
		layoutY = rec.readUnsignedShort();
		layoutWidth = rec.readUnsignedShort();
		layoutHeight = rec.readUnsignedShort();
		layoutMode = rec.readUnsignedShort();
		layoutTarget = rec.readUnsignedShort();
	}
}
