/*
 * Reads a format reference, a flag word, two skipped bytes, a timestamp and a length-prefixed ANSI
 * caption.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;

public class SeriesTextRecord extends BaseRecord {
	@Override
	public int getType() {
		return 2212;
	}

	SharedFormulaRecord formatRef;
	int flags;
	long timestamp;
	String caption;

	@Override
	public void read(Record rec) {
		formatRef = new SharedFormulaRecord();
		formatRef.read(rec);
		flags = rec.readUnsignedShort();
		rec.skip(2);
		timestamp = rec.readUnsignedInt();
		// len is a signed int; zero or a negative value skips the string and leaves caption
		// unchanged, which is null on a fresh record.
		int len = rec.readInt();

		if (len > 0) {
			UnicodeString str = new UnicodeString(StringType.LPAnsiStringNoCch);
			// The string reader gets its length from len through setSize before it reads.
			str.setSize(len);
			str.read(rec);
			caption = str.getValue();
		}
	}
}
