package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Flags
 * 
 */
public class FlagsRecord extends BaseObject {
	boolean flagA = true;
	boolean flagB = true;
	int reserved = 0;

	/**
	 * Reads the two flags from the low bits of a short
	 */
	@Override
	public void read(Record input) {
		// Only bits 0 and 1 are kept; reserved is never read from input.
		int nA = input.readUnsignedShort();
		flagA = com.quaviza.util.CellFormat.testBit(nA, 0);
		flagB = com.quaviza.util.CellFormat.testBit(nA, 1);
	}
}
