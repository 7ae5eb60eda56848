/*
 * Reads an error value through ErrorValueRecord, then skips seven bytes; before read, toString
 * gives an empty string.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Error constant
 * 
 *
 */
public class ErrorConstantPtg extends ConstantPtg {

	ErrorValueRecord errorValue;

	public ErrorConstantPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		errorValue = new ErrorValueRecord();
		errorValue.read(s);
		s.skip(7);
	}

	@Override
	public String toString() {
		return errorValue != null ? errorValue.toString() : "";
	}

}
