/*
 * Reads a chart record of type 0x0863 into fields and writes nothing back. The order is fixed: a
 * header block, a 32-bit version, then a 32-bit flag word that fills eight booleans and the
 * two-bit flagBits. Two optional trailing blocks follow, and the version decides which of them are
 * present.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.HighFlags;
import com.quaviza.formula.ptg.LowFlags;
import com.quaviza.formula.ptg.SharedFormulaRecord;
import com.quaviza.util.CellFormat;

public class AxisFlagsRecord2 extends BaseRecord {
	long version;

	// bit 0
	public boolean flagAutoTitle;

	// bit 1
	public boolean flagStacked;

	// bit 2
	public boolean flagPercent;

	// bit 3
	boolean flagThreeD;

	// bits 4-5
	int flagBits;

	// bit 6
	boolean flagSmooth;

	// bit 7
	boolean flagInvert;

	// bit 8
	boolean flagShadow;

	// bit 9
	boolean flagLegend;

	LowFlags frame;

	HighFlags shape;

	@Override
	public int getType() {
		return 0x0863;
	}

	@Override
	public void read(Record record) {
		// The header goes into a local and is then dropped. The call still matters because it
		// moves the record past the header bytes, so the version read next lines up.
		SharedFormulaRecord h = new SharedFormulaRecord(0x863);
		h.read(record);
		version = record.readUnsignedInt();
		long flags = record.readUnsignedInt();
		flagAutoTitle = CellFormat.testBitLong(flags, 0);
		flagStacked = CellFormat.testBitLong(flags, 1);
		flagPercent = CellFormat.testBitLong(flags, 2);
		flagThreeD = CellFormat.testBitLong(flags, 3);
		flagBits = CellFormat.extractBitsLong(flags, 4, 5);
		flagSmooth = CellFormat.testBitLong(flags, 6);
		flagInvert = CellFormat.testBitLong(flags, 7);
		flagShadow = CellFormat.testBitLong(flags, 8);
		flagLegend = CellFormat.testBitLong(flags, 9);
		// Versions of 0x14 or less leave frame and shape null. Version 0x15 reads frame only, and
		// 0x16 and above read frame and then shape.
		if (version > 0x14) {
			frame = new LowFlags();
			frame.read(record);
		}
		if (version > 0x15) {
			shape = new HighFlags();
			shape.read(record);
		}
	}
}
