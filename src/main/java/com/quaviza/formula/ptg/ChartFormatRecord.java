package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents info about a chart.
 */
public class ChartFormatRecord extends BaseObject
{
	int					row;

	int					column;

	boolean				hidden;

	boolean				present;

	/**
	 * Reads the chart record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x0a) || (v1 != 0x0c))
		{
			// Rewinding the four header bytes leaves the cursor where it was, so the next reader
			// sees them unread.
			record.rewind(4);
			return;
		}

		present = true;

		row = record.readUnsignedShort();
		column = record.readUnsignedShort();

		// skip 2 bytes
		record.skip(2);

		int options = record.readUnsignedShort();
		// Only bit 0 of the options word is kept.
		hidden = CellFormat.testBit(options, 0);
	}
}
