/*
 * Parses a kind byte, three unsigned shorts and a run of RangeRef entries into a cell-reference
 * string and a concatenated formula string. getRangeText returns "" until read has run.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.formula.ptg.RefType;

public class ArrayFormulaRecord extends BaseRecord {
	@Override
	public int getType() {
		return 29;
	}

	byte kind;
	int firstRow;
	int column;
	int firstCol;

	String formulaText = "";
	String rangeText = "";

	@Override
	public void read(Record rec) {
		kind = rec.readByte();
		firstRow = rec.readUnsignedShort();
		column = rec.readUnsignedShort();
		firstCol = rec.readUnsignedShort();

		// peekShort leaves the count in the stream, so the first RangeRef.read begins at that same
		// position.
		int len = rec.peekShort();
		rangeText = new CellRef(firstRow, column, true, true).toString();

		for (int x = 0 ; x < len ; x++) {
			RangeRef ref = new RangeRef(RefType.RefU);
			ref.read(rec);
			// Text builds up across calls, so a second read appends its text after the first
			// read's text.
			formulaText += ref.toString(true);
		}
	}

	public String getRangeText() {
		return rangeText;
	}
}
