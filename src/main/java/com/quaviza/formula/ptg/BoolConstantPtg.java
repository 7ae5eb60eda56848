/*
 * Reads a one-byte boolean and skips the next seven bytes, eight in all; any nonzero byte prints
 * as TRUE and zero as FALSE.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Boolean constant
 * 
 *
 */
public class BoolConstantPtg extends ConstantPtg {

	int boolValue;

	public BoolConstantPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		boolValue = s.readUnsignedByte();
		s.skip(7);
	}

	@Override
	public String toString() {
		return (boolValue > 0) ? "TRUE" : "FALSE";
	}

}
