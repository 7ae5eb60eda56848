/*
 * An empty constant: read consumes its fixed eight-byte value slot, and toString returns an empty
 * string.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Blank value
 * 
 *
 */
public class BlankConstantPtg extends ConstantPtg {

	public BlankConstantPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		s.skip(8);
	}

	@Override
	public String toString() {
		return "";
	}

}
