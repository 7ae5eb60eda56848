/*
 * Reads a SharedFormulaRecord, then a format type and a flag word, then an optional
 * SharedFormulaRef line format whose presence depends on the format type.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.SharedFormulaRef;
import com.quaviza.util.CellFormat;

public class AxisLineRecord extends BaseRecord {
	@Override
	public int getType() {
		return 2146;
	}

	SharedFormulaRef lineFormat;
	SharedFormulaRecord ownerRef = null;
	int lineFlags = 0;

	@Override
	public void read(Record rec) {
		ownerRef = new SharedFormulaRecord();
		ownerRef.read(rec);

		long formatType = rec.readInt();
		// Only the field that extractBits takes between positions 0 and 6 of the second int is
		// kept.
		lineFlags = CellFormat.extractBits(rec.readInt(), 0, 6);

		// the line format follows only for format type 0x28
		if (0x28 == formatType) {
			lineFormat = new SharedFormulaRef();
			// For any other format type, lineFormat keeps its earlier value, which is null on a
			// fresh record.
			lineFormat.read(rec);
		}
	}
}
