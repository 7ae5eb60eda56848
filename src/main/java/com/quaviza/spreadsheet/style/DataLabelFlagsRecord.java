/*
 * Reads a two-byte flag word, a one-byte label position and one padding byte into public fields.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class DataLabelFlagsRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4164;
	}

	public boolean showValue;
	public boolean showCategory;
	public boolean showSeriesName;
	public boolean showLegendKey;
	public boolean showPercent;
	public int labelPosition;

	@Override
	public void read(Record rec) {
		int flags = rec.readUnsignedShort();

		// The bit order differs from the field order: bit 1 is the series name and bit 3 is the
		// category. Bits 5 and up are ignored.
		showValue = CellFormat.testBit(flags, 0);
		showSeriesName = CellFormat.testBit(flags, 1);
		showLegendKey = CellFormat.testBit(flags, 2);
		showCategory = CellFormat.testBit(flags, 3);
		showPercent = CellFormat.testBit(flags, 4);

		labelPosition = rec.readUnsignedByte();
		// Skipping the last byte makes read consume four bytes in all.
		rec.skip(1);
	}
}
