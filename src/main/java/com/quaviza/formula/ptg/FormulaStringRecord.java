package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A short Unicode string followed by a length-prefixed block that is skipped
 */
public class FormulaStringRecord extends BaseObject {
	public UnicodeString text = null;

	@Override
	public void read(Record input) {
		// Skip the 4 bytes in front of the string
		input.skip(4);
		text = new UnicodeString(StringType.ShortXLUnicodeString);
		text.read(input);

		// The block after the string is prefixed by its length
		int nLen1stFmlaFixed = input.readUnsignedShort();
		// The length is an unsigned 16-bit value, so this skips 0 to 65535 bytes, and zero skips
		// nothing.
		input.skip(nLen1stFmlaFixed);
	}
}
