/*
 * Reads, in a fixed order, two offset bytes, a DoubleValueRecord, two line-size bytes and two
 * PackedValueRecord blocks. Each sub-record is created anew on every read, and its read determines
 * where the next field starts.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.DoubleValueRecord;
import com.quaviza.formula.ptg.PackedValueRecord;

public class ShapeDataRecord extends BaseRecord {
	@Override
	public int getType() {
		return 4171;
	}

	public int offsetX;
	public int offsetY;
	public DoubleValueRecord colorData;
	public int lineWidth;
	public int lineHeight;
	public PackedValueRecord fillProps;
	public PackedValueRecord lineProps;

	@Override
	public void read(Record rec) {
		// Single bytes are read unsigned, so each offset and line size lies in 0 to 255.
		offsetX = rec.readUnsignedByte();
		offsetY = rec.readUnsignedByte();
		colorData = new DoubleValueRecord();
		colorData.read(rec);
		lineWidth = rec.readUnsignedByte();
		lineHeight = rec.readUnsignedByte();
		fillProps = new PackedValueRecord();
		fillProps.read(rec);
		lineProps = new PackedValueRecord();
		lineProps.read(rec);
	}
}
