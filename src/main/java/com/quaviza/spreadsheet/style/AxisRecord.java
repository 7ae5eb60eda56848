package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class AxisRecord extends BaseRecord {

	public int axisId;
	public short categoryType;
	public short valueType;
	public short axisGroup;
	public int unitsRaw;
	public short units;
	public short crossType;
	public boolean autoMin;
	public boolean autoMax;
	public boolean autoMajor;
	public boolean hasUnits;
	public boolean reversed;

	@Override
	public int getType() {
		return 4154;
	}

	/**
	 * Fields are read in record order. units is taken from unitsRaw only when flag bit 4 is set.
	 * Otherwise it keeps its previous value, which is 0 on a new object.
	 */
	@Override
	public void read(Record in) {

		categoryType = in.readShort();
		valueType = in.readShort();
		axisGroup = in.readShort();
		unitsRaw = in.readUnsignedShort();
		crossType = in.readShort();
		axisId = in.readUnsignedShort();
		int flags = in.readUnsignedShort();
		this.autoMin = CellFormat.testBit(flags, 0);
		this.autoMax = CellFormat.testBit(flags, 1);
		this.autoMajor = CellFormat.testBit(flags, 2);
		this.hasUnits = CellFormat.testBit(flags, 4);
		this.reversed = CellFormat.testBit(flags, 5);
		if(this.hasUnits) {
			// The cast makes raw values above 32767 negative.
			units = (short)unitsRaw;
		}
	}

}
