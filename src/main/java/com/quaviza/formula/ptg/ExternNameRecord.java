/*
 * Reads an unsigned 16-bit index, skips two bytes, then reads a short Unicode name and a
 * FormulaTokenRecord from the following bytes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * An external name
 *
 */
public class ExternNameRecord extends BaseObject {
	public int index;
	public UnicodeString name;
	public FormulaTokenRecord formula;

	@Override
	public void read(Record input) {
		index = input.readUnsignedShort();
		input.skip(2);
		name = new UnicodeString(StringType.ShortXLUnicodeString);
		name.read(input);
		formula = new FormulaTokenRecord();
		formula.read(input);
	}

}
