/*
 * Reads a string constant; toString wraps it in quotes and doubles any inner quotes, so a"b prints
 * as "a""b".
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Constant string value
 * 
 *
 */
public class StringConstantPtg extends ConstantPtg {

	UnicodeString stringValue = null;

	public StringConstantPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		stringValue = new UnicodeString(StringType.XLUnicodeString);
		stringValue.read(s);
	}

	@Override
	public String toString() {
		return "\"" + stringValue.getValue().replace("\"", "\"\"") + "\"";
	}

}
