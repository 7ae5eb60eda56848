/*
 * Reads a type 442 record as one XLUnicodeString and keeps its decoded text in value.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;

public class TextRecord extends BaseRecord {
	public String value;
	@Override
	public int getType() {
		return 442;
	}

	@Override
	public void read(Record in) {
		UnicodeString str = new UnicodeString(StringType.XLUnicodeString);
		str.read(in);
		value = str.getValue();
	}

}
