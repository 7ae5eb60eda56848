/*
 * Reads record 0x857 in a fixed order: a link reference block, a signed 16-bit link type and a
 * text-properties block. A last 16-bit word follows, whose bits 0 and 1 give linked and
 * autoFormat.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ArrayFormulaRecord;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.util.CellFormat;

public class AxisLinkRecord extends BaseRecord {
	ArrayFormulaRecord linkRef;

	short linkType;

	PackedValueRecord textProps;

	boolean linked;

	boolean autoFormat;

	@Override
	public int getType() {
		return 0x857;
	}

	@Override
	public void read(Record record) {
		linkRef = new ArrayFormulaRecord();
		linkRef.read(record);
		linkType = record.readShort();
		textProps = new PackedValueRecord();
		textProps.read(record);
		int v0 = record.readUnsignedShort();
		linked = CellFormat.testBit(v0, 0);
		autoFormat = CellFormat.testBit(v0, 1);
	}
}
