package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a selection within a sheet.
 */
public class SelectionRecord extends BaseObject
{
	public int				first;

	public int				count;

	public short			shortValue;

	public long				longValue;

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
		first = record.readUnsignedByte();
		// Layout: two bytes, a signed short, an unsigned 32-bit value held in a long, then 8
		// skipped bytes.
		count = record.readUnsignedByte();

		// read a short
		shortValue = record.readShort();

		// read an int
		longValue = record.readUnsignedInt();

		// skip 8 bytes here
		record.skip(8);
	}
}
