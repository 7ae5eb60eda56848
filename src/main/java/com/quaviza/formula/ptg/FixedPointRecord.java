/*
 * Reads a signed 16.16 fixed-point number, fraction word first.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class FixedPointRecord extends BaseObject {
	public short integerPart;
	public int fractionPart;
	public double value;

	/**
	 * Reads a 16.16 fixed point value
	 */
	@Override
	public void read(Record input) {
		fractionPart = input.readUnsignedShort();
		integerPart = input.readShort();
		// Example: fraction 0x8000 with integer -2 gives -2 + 0.5 = -1.5.
		value = integerPart + fractionPart / 65536f;
	}
}
