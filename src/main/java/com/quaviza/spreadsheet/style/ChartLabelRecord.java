/*
 * Reads a flag word, then either a rich-text index pair or a label string. The string format is
 * picked from the workbook's BIFF version.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.IndexPair;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

public class ChartLabelRecord extends BaseRecord {
	@Override
	public int getType() {
		return 659;
	}

	public boolean hasRichText;
	public IndexPair richText;
	public int textFlags;
	public UnicodeString labelText = new UnicodeString(StringType.XLUnicodeString);

	@Override
	public void read(Record rec) {
		try {
			int flags = rec.readUnsignedShort();
			textFlags = CellFormat.extractBits(flags, 0, 11);
			// Bit 15 decides which payload follows; textFlags keeps only the low field taken by
			// extractBits.
			hasRichText = CellFormat.testBit(flags, 15);

			if (hasRichText) {
				richText = new IndexPair();
				richText.read(rec);
			}
			// versions below 0x600 store the text as an ANSI string
			else if (WorkbookExporter.getDefaultStyles().biffVersion < 1536) {
				// A new UnicodeString replaces the default, so the ANSI type stays in place for
				// any later read on this object.
				labelText = new UnicodeString(StringType.ShortXLAnsiString);
				labelText.read(rec);
			}
			else
				labelText.read(rec);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
