package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class LayoutRecord2 extends BaseRecord {
	public int x;

	public int y;

	int width;

	int height;

	@Override
	public int getType() {
		return 0x0809;
	}

	/**
	 * Four unsigned 16-bit fields in the order x, y, width, height, each 0–65535.
	 */
	@Override
	public void read(Record record) {
		x = record.readUnsignedShort();
		y = record.readUnsignedShort();
		width = record.readUnsignedShort();
		height = record.readUnsignedShort();
	}

}
