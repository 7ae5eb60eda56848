package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A name string preceded by 4 skipped bytes
 */
public class NameRecord extends BaseObject {
	public UnicodeString name;

	@Override
	public void read(Record input) {
		// The four leading bytes are skipped before the name.
		input.skip(4);
		name = new UnicodeString(StringType.ShortXLUnicodeString);
		name.read(input);
	}
}
