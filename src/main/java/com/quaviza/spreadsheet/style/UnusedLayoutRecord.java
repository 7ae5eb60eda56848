/*
 * Type 2154 record read through a throwaway SharedFormulaRecord only to consume its leading block;
 * nothing is kept.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;

public class UnusedLayoutRecord extends BaseRecord {

	@Override
	public int getType() {
		return 2154;
	}

	@Override
	public void read(Record in) {
		SharedFormulaRecord f = new SharedFormulaRecord();
		f.read(in);
	}

}
