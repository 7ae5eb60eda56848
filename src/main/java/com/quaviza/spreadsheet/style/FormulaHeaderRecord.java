/*
 * Reads record 0x87C: a header block, two skipped bytes, an unsigned 16-bit count, and an unsigned
 * 32-bit flags word that is kept whole.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;

public class FormulaHeaderRecord extends BaseRecord {
	SharedFormulaRecord header;

	int count;

	long flags;

	@Override
	public int getType() {
		return 0x87C;
	}

	@Override
	public void read(Record record) {
		header = new SharedFormulaRecord();
		header.read(record);
		record.skip(2);
		count = record.readUnsignedShort();
		flags = record.readUnsignedInt();
	}
}
