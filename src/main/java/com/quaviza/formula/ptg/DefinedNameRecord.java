/*
 * Reads an unsigned 32-bit id and a short Unicode string. An ArrayRecord follows only if record
 * bytes remain; otherwise extra stays null.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A defined name from a defined name list
 *
 */
public class DefinedNameRecord extends BaseObject {
	public UnicodeString name;
	public long id;
	ArrayRecord extra;

	@Override
	public void read(Record input) {
		id = input.readUnsignedInt();
		name = new UnicodeString(StringType.ShortXLUnicodeString);
		name.read(input);
		if (!input.isAtEnd()) {
			extra = new ArrayRecord();
			extra.read(input);
		}
	}

}
