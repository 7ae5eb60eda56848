/*
 * Reads a reference, a link-type byte and array-formula data into objects that the constructor
 * builds around the given CellRef.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ArrayFormulaPtg;
import com.quaviza.formula.ptg.CellRef;
import com.quaviza.formula.ptg.RangeRef;
import com.quaviza.formula.ptg.RefType;

public class ChartLinkRecord extends BaseRecord {
	@Override
	public int getType() {
		return 1212;
	}

	int linkType;
	public RangeRef formulaRef;
	public ArrayFormulaPtg linkData;

	public ChartLinkRecord(CellRef c) {
		// Both members are created here, and read fills them in place.
		formulaRef = new RangeRef(RefType.RefU);
		linkData = new ArrayFormulaPtg(false, c);
	}

	@Override
	public void read(Record rec) {
		formulaRef.read(rec);
		// One byte before the link type is skipped unread.
		rec.skip(1);
		linkType = rec.readUnsignedByte();
		linkData.read(rec);
	}
}
