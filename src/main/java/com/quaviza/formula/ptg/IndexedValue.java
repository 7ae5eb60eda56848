/*
 * Holds an unsigned 16-bit value read from the record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Indexed value
 * 
 */
public class IndexedValue extends BaseObject {
	int rawValue = 0;

	public int getValue() {
		// Values below 4 pass through unchanged; 4 and above drop by one, so 5 gives 4.
		return rawValue < 4 ? rawValue : rawValue - 1;
	}

	@Override
	public void read(Record input) {
		rawValue = input.readUnsignedShort();
	}
}
