/*
 * Reads a Ref-type range reference, a flag word whose bit 0 marks category data, four skipped
 * bytes, and placeholder range data built around the constructor's CellRef.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.PlaceholderRecord;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.formula.ptg.RefType;
import com.quaviza.util.CellFormat;

public class SeriesFormulaRecord extends BaseRecord {
	@Override
	public int getType() {
		return 545;
	}

	public RangeRef formulaRef;
	public PlaceholderRecord cellRangeData;

	public boolean isCategory;

	public SeriesFormulaRecord(CellRef c) {
		formulaRef = new RangeRef(RefType.Ref);
		cellRangeData = new PlaceholderRecord(false, c);
	}

	@Override
	public void read(Record rec) {
		formulaRef.read(rec);
		int fl = rec.readUnsignedShort();
		// Only bit 0 of the flag word is used.
		isCategory = CellFormat.testBit(fl, 0);
		// The four bytes between the flags and the range data are skipped.
		rec.skip(4);
		cellRangeData.read(rec);
	}
}
