/*
 * Decodes an axis record into package-private fields in a fixed order: five shorts, then a flag
 * word split into booleans and a small field, then two more shorts, two PackedValueRecord blocks
 * and a trailing tick-mark short. No code in the class writes the values back out.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PackedValueRecord;
import com.quaviza.util.CellFormat;

public class ChartAxisRecord extends BaseRecord {
	@Override
	public int getType() {
		return 161;
	}

	int tickLabelSkip;
	PackedValueRecord titleText;
	PackedValueRecord valueFormat;
	int tickMarks;
	int axisType;
	int crossValue;
	short tickFlags;
	int majorUnit;
	int minorUnit;
	boolean autoMin;
	boolean autoMax;
	boolean autoMajor;
	boolean autoMinor;
	boolean logScale;
	boolean reverseOrder;
	boolean crossesMax;
	boolean displayUnits;
	boolean hasTitle;
	int displayUnitLabel;
	int crossesAt;

	@Override
	public void read(Record rec) {
		axisType = rec.readUnsignedShort();
		crossValue = rec.readUnsignedShort();
		// tickFlags is the only signed read here; every other short uses readUnsignedShort.
		tickFlags = rec.readShort();
		majorUnit = rec.readUnsignedShort();
		minorUnit = rec.readUnsignedShort();

		int flags = rec.readUnsignedShort();
		autoMin = CellFormat.testBit(flags, 0);
		autoMax = CellFormat.testBit(flags, 1);
		autoMajor = CellFormat.testBit(flags, 2);
		autoMinor = CellFormat.testBit(flags, 3);
		logScale = CellFormat.testBit(flags, 4);
		reverseOrder = CellFormat.testBit(flags, 5);
		crossesMax = CellFormat.testBit(flags, 6);
		displayUnits = CellFormat.testBit(flags, 7);
		// Bit 8 is not read. Bit 9 sets hasTitle, and displayUnitLabel comes from the span that
		// extractBits gives for positions 10 to 11.
		hasTitle = CellFormat.testBit(flags, 9);
		displayUnitLabel = CellFormat.extractBits(flags, 10, 11);

		crossesAt = rec.readUnsignedShort();
		tickLabelSkip = rec.readUnsignedShort();

		// The two packed blocks are read one after the other, so their own read methods decide how
		// many bytes each takes and where tickMarks starts.
		titleText = new PackedValueRecord();
		titleText.read(rec);

		valueFormat = new PackedValueRecord();
		valueFormat.read(rec);

		tickMarks = rec.readUnsignedShort();
	}
}
