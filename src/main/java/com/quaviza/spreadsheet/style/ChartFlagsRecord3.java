/*
 * Reads a record made of a leading SharedFormulaRecord built with type 0x88B, then a weight and a
 * flags word whose bits 0, 1 and 2 become flagAuto, flagVisible and flagSmooth.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.util.CellFormat;

public class ChartFlagsRecord3 extends BaseRecord {

	int weight;

	boolean flagAuto;
	boolean flagVisible;
	boolean flagSmooth;

	@Override
	public int getType() {
		return 0x88B;
	}

	@Override
	public void read(Record bytes) {
		// rVal is not stored; it is read here so that weight is read after it.
		SharedFormulaRecord rVal = new SharedFormulaRecord(0x88B);
		rVal.read(bytes);
		this.weight = bytes.readUnsignedShort();
		int flags = bytes.readUnsignedShort();
		this.flagAuto = CellFormat.testBit(flags, 0);
		this.flagVisible = CellFormat.testBit(flags, 1);
		this.flagSmooth = CellFormat.testBit(flags, 2);

	}

}
