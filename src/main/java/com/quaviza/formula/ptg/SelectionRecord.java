package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a selection within a sheet.
 */
public class SelectionRecord extends BaseObject
{
	public int				colorType;

	public int				colorIndex;

	public short			tint;

	public long				colorValue;

	/**
	 * Reads the selection record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read two bytes
		colorType = record.readUnsignedByte();
		// Layout: two bytes, a signed short, an unsigned 32-bit value held in a long, then 8
		// skipped bytes.
		colorIndex = record.readUnsignedByte();

		// read a short
		tint = record.readShort();

		// read an int
		colorValue = record.readUnsignedInt();

		// skip 8 bytes here
		record.skip(8);
	}
}
