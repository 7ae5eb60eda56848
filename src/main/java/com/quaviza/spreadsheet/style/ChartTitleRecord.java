/*
 * Reads a chart title string whose encoding depends on the BIFF version held in the shared default
 * styles.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.WorkbookExporter;

public class ChartTitleRecord extends BaseRecord {
	@Override
	public int getType() {
		return 519;
	}

	public UnicodeString titleText = new UnicodeString(StringType.XLUnicodeString);

	@Override
	public void read(Record rec) {
		// versions below 0x600 store the text as an ANSI string
		if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
			// The field is replaced with an LPAnsiString reader; otherwise the XLUnicodeString set
			// at construction is used.
			titleText = new UnicodeString(StringType.LPAnsiString);
			titleText.read(rec);
		}
		else
			titleText.read(rec);
	}
}
