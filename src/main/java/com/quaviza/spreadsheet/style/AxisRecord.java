package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class AxisRecord extends BaseRecord {

	public int gapDepth;
	public short rotY;
	public short rotX;
	public short perspective;
	public int heightPercentRaw;
	public short heightPercent;
	public short depthPercent;
	public boolean usePerspective;
	public boolean clustered;
	public boolean autoMajor;
	public boolean hasHeightPercent;
	public boolean reversed;

	@Override
	public int getType() {
		return 4154;
	}

	/**
	 * Fields are read in record order. heightPercent is taken from heightPercentRaw only when flag bit 4 is set.
	 * Otherwise it keeps its previous value, which is 0 on a new object.
	 */
	@Override
	public void read(Record in) {

		rotY = in.readShort();
		rotX = in.readShort();
		perspective = in.readShort();
		heightPercentRaw = in.readUnsignedShort();
		depthPercent = in.readShort();
		gapDepth = in.readUnsignedShort();
		int flags = in.readUnsignedShort();
		this.usePerspective = CellFormat.testBit(flags, 0);
		this.clustered = CellFormat.testBit(flags, 1);
		this.autoMajor = CellFormat.testBit(flags, 2);
		this.hasHeightPercent = CellFormat.testBit(flags, 4);
		this.reversed = CellFormat.testBit(flags, 5);
		if(this.hasHeightPercent) {
			// The cast makes raw values above 32767 negative.
			heightPercent = (short)heightPercentRaw;
		}
	}

}
