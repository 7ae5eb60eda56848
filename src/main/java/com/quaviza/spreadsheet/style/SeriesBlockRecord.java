/*
 * Decodes a series block of sixteen bytes: four counts and rows, four skipped bytes, then two flag
 * words split into booleans and small fields.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class SeriesBlockRecord extends BaseRecord {
	@Override
	public int getType() {
		return 520;
	}

	public int seriesCount;
	public int firstRow;
	public int lastRow;
	public int categoryCount;

	public boolean hasLegend;
	public boolean isVaryColors;
	public boolean isSmoothed;
	public boolean isInverted;
	public int groupIndex;
	public boolean isStacked;
	public boolean isPercent;
	public boolean isShowDataLabels;

	public int chartType;

	@Override
	public void read(Record rec) {
		seriesCount = rec.readUnsignedShort();
		firstRow = rec.readUnsignedShort();
		lastRow = rec.readUnsignedShort();
		categoryCount = rec.readUnsignedShort();
		// These four bytes are skipped so that the first flag word lines up.
		rec.skip(4);

		int flags = rec.readUnsignedShort();
		// chartType is the low field from extractBits(flags, 0, 2); bit 3 is not read.
		chartType = CellFormat.extractBits(flags, 0, 2);
		hasLegend = CellFormat.testBit(flags, 4);
		isVaryColors = CellFormat.testBit(flags, 5);
		isSmoothed = CellFormat.testBit(flags, 6);
		isInverted = CellFormat.testBit(flags, 7);

		int flags2 = rec.readUnsignedShort();
		// groupIndex takes the low field of the second word. Bits 12 to 14 are the stacked,
		// percent and data-label flags, and bit 15 is ignored.
		groupIndex = CellFormat.extractBits(flags2, 0, 11);
		isStacked = CellFormat.testBit(flags2, 12);
		isPercent = CellFormat.testBit(flags2, 13);
		isShowDataLabels = CellFormat.testBit(flags2, 14);
	}
}
