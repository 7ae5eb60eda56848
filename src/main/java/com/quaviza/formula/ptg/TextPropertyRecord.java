package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents text/object cell information.
 */
public class TextPropertyRecord extends BaseObject
{
	CellRecord	cell;

	boolean		present	= false;

	@Override
	public void read(Record record)
	{
		// read a word from the record stream
		int temp = record.readUnsignedShort();

		// Both 20 and 14 start this record; any other word is given back.
		if((temp != 20) && (temp != 14))
		{
			record.rewind(2);
			return;
		}

		present = true;

		cell = new CellRecord(false);
		cell.read(record);
	}
}
