/*
 * Reads record 0x1051: id and pk as single unsigned bytes, then a 16-bit word whose bit 0 gives
 * smoothed. An unsigned 16-bit value count and a cell range list block in formatRef come last.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRangeListRecord;
import com.quaviza.util.CellFormat;

public class SeriesDataRecord3 extends BaseRecord {
	public int pk;

	public boolean smoothed;

	public int valueCount;

	public CellRangeListRecord formatRef;

	public int id;

	@Override
	public int getType() {
		return 0x1051;
	}

	@Override
	public void read(Record record) {
		id = record.readUnsignedByte();
		pk = record.readUnsignedByte();
		int w = record.readUnsignedShort();
		smoothed = CellFormat.testBit(w, 0);
		valueCount = record.readUnsignedShort();
		formatRef = new CellRangeListRecord();
		formatRef.read(record);
	}
}
