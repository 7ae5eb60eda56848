/*
 * Reads one double with readDouble and prints it with String.valueOf, so a value of 2 prints as
 * "2.0".
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Number value
 * 
 *
 */
public class NumberConstantPtg extends ConstantPtg {

	double numberValue;

	public NumberConstantPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		numberValue = s.readDouble();
	}

	@Override
	public String toString() {
		return String.valueOf(numberValue);
	}

}
