package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a chart text record.
 */
public class TextRecord extends BaseObject
{
	boolean present;

	int		value;

	boolean	flag;

	@Override
	public void read(Record record)
	{
		// check for optional TextRecord in record stream
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x0b) || (v1 != 6))
		{
			record.rewind(4);
			return;
		}

		// The value word comes before the flag word.
		present = true;

		value = record.readUnsignedShort();

		v0 = record.readUnsignedShort();
		// Any nonzero word counts as true.
		flag = (v0 != 0);
	}
}
