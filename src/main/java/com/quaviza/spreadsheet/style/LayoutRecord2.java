package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class LayoutRecord2 extends BaseRecord {
	public int version;

	public int substreamType;

	int buildId;

	int buildYear;

	@Override
	public int getType() {
		return 0x0809;
	}

	/**
	 * The BOF record: four unsigned 16-bit fields in the order version, substreamType, buildId, buildYear, each 0–65535.
	 */
	@Override
	public void read(Record record) {
		version = record.readUnsignedShort();
		substreamType = record.readUnsignedShort();
		buildId = record.readUnsignedShort();
		buildYear = record.readUnsignedShort();
	}

}
