/*
 * Decodes a 32-bit RK number. For raw 402, bit 1 is set, so it is an integer, and 402 >> 2 gives
 * 100. For raw 403, bit 0 is also set, which gives 1.0.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * RK Number
 * 
 *
 */
public class RkNumber {

	double value;

	public RkNumber() {
		super();
	}

	public void read(Record s) {
		long longVal = s.readInt();
		// bit 0: value was multiplied by 100, bit 1: integer value
		boolean multiple100 = ((longVal & 0x1) == 0x1);
		boolean intFlag = ((longVal & 0x2) == 0x2);
		longVal >>= 2;
		if (intFlag) {
			value = longVal;
		} else {
			// The 30 value bits shift into the top of a 64-bit double pattern; the sign bits from
			// the shift above move out past bit 63.
			long longVal2 = longVal << 34;
			longVal = longVal2;
			value = Double.longBitsToDouble(longVal);
		}
		if (multiple100) {
			value /= 100;
		}
	}

	public String asString() {
		return String.valueOf(value);
	}

	public double getNumber() {
		return value;
	}
}
