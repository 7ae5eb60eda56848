package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents information about an axis record.
 */
public class AxisRecord extends BaseObject
{
	int		count;

	boolean flag;

	boolean	present;

	/**
	 * Reads the axis record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x0f) || (v1 != 6))
		{
			record.rewind(4);
			return;
		}

		// Layout after the header: count, two skipped bytes, then an options word whose bit 0
		// becomes the flag.
		present = true;
		count = record.readUnsignedShort();

		// skip 2 bytes
		record.skip(2);

		int options = record.readUnsignedShort();
		flag = CellFormat.testBit(options, 0);
	}
}
