/*
 * Reads record 0x100C as one 16-bit word. Bits 0–2 and 4–6 fill the flag fields of the same
 * number, and nothing is serialized.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class GridFlagsRecord extends BaseRecord {
	public boolean flag0;

	public boolean flag1;

	public boolean flag2;

	public boolean flag4;

	public boolean flag5;

	public boolean flag6;

	public boolean flag7;

	@Override
	public int getType() {
		return 0x100C;
	}

	@Override
	public void read(Record record) {
		int v0 = record.readUnsignedShort();
		flag0 = CellFormat.testBit(v0, 0);
		flag1 = CellFormat.testBit(v0, 1);
		flag2 = CellFormat.testBit(v0, 2);
		flag4 = CellFormat.testBit(v0, 4);
		flag5 = CellFormat.testBit(v0, 5);
		flag6 = CellFormat.testBit(v0, 6);
	}
}
