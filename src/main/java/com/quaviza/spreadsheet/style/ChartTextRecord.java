/*
 * Reads a text record in a fixed order: font reference, flag byte, alignment byte, index pair,
 * wide string and XFRecord2 layout. Each sub-object is created fresh on every read, so earlier
 * values are replaced.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.IndexPair;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.formula.ptg.StringType;
import com.quaviza.formula.ptg.UnicodeString;
import com.quaviza.formula.ptg.XFRecord2;
import com.quaviza.util.CellFormat;

public class ChartTextRecord extends BaseRecord {
	@Override
	public int getType() {
		return 2194;
	}

	SharedFormulaRecord fontRef;
	public boolean hasRichText;
	public IndexPair richText;
	public boolean autoText;
	public int textAlign;
	public UnicodeString textValue;
	public XFRecord2 textLayout;
	public boolean isDeleted;

	@Override
	public void read(Record rec) {
		try {
			fontRef = new SharedFormulaRecord();
			fontRef.read(rec);

			// Bits 0 to 2 of the flag byte give rich text, deleted and auto text; the other bits
			// are ignored.
			int flags = rec.readUnsignedByte();
			hasRichText = CellFormat.testBit(flags, 0);
			isDeleted = CellFormat.testBit(flags, 1);
			autoText = CellFormat.testBit(flags, 2);

			textAlign = rec.readUnsignedByte();

			// The index pair is read whether or not hasRichText is set, so the stream position
			// does not depend on that flag.
			richText = new IndexPair();
			richText.read(rec);

			textValue = new UnicodeString(StringType.LPWideString);
			// The size is set before read, which gives the string reader a limit of 255.
			textValue.setSize(0xff);
			textValue.read(rec);

			textLayout = new XFRecord2();
			textLayout.read(rec);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
