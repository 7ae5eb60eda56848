package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents colour information.
 */
public class ColorRecord extends BaseObject
{
	int		index;

	int		first;

	int		last;

	boolean	hidden;

	/**
	 * Reads the portion of this record contained within the BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read some data out
		index = record.readUnsignedByte();
		first = record.readUnsignedByte();
		last = record.readUnsignedByte();

		// hidden flag
		int flags = record.readUnsignedByte();
		// Only bit 3 of the fourth byte is kept; its other bits are consumed but ignored.
		hidden = CellFormat.testBit(flags, 3);
	}
}
