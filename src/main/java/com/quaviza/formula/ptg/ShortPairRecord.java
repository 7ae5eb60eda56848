package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Generic record for holding a pair of short values
 *
 */
public class ShortPairRecord extends BaseObject {
	short first;
	short second;

	@Override
	public void read(Record input) {
		// Two signed 16-bit values, read in order: first, then second.
		first = input.readShort();
		second = input.readShort();
	}
}
