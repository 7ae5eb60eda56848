package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a pane record.
 */
public class PaneRecord extends BaseObject
{
	int		count;

	/**
	 * A leading zero word means there is no pane data, and count stays as it was.
	 */
	@Override
	public void read(Record record)
	{
		// peek at first 2 bytes
		if(record.peekShort() != 0)
		{
			// skip
			record.readUnsignedShort();

			// skip
			record.readUnsignedShort();

			count = record.readUnsignedShort();
		}
	}
}
