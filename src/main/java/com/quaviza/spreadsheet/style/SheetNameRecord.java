/*
 * Skips two bytes, then reads the sheet name as a ShortXLUnicodeString, creating a new string on
 * each read.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;

public class SheetNameRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4109;
	}

	public UnicodeString sheetName;

	@Override
	public void read(Record rec) {
		rec.skip(2);
		sheetName = new UnicodeString(StringType.ShortXLUnicodeString);
		sheetName.read(rec);
	}
}
