/*
 * Reads a four-byte flag word, takes an index from its low bits and a flag from bit 7, then reads
 * a ValueRecord.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * SharedFormulaRef
 * 
 *
 */
public class SharedFormulaRef extends BaseObject {

	int flagsIndex;

	boolean flagEnabled;

	ValueRecord nameInfo;

	public SharedFormulaRef() {
		super();
	}

	@Override
	public void read(Record s) {
		long flags = s.readUnsignedInt();
		flagsIndex = CellFormat.extractBits((int) flags, 0, 6);
		flagEnabled = CellFormat.testBit((int) flags, 7);
		nameInfo = new ValueRecord();
		nameInfo.read(s);
	}
}
