package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents an object record.
 */
public class ObjectRecord extends BaseObject
{
	CellRecord	cell;

	boolean		present	= false;

	/**
	 * Parses an object record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read 2 bytes from the record stream, and see if we have an object
		int temp = record.readShort();

		// Only a value of 4 marks an object; anything else leaves present false and cell null.
		if(temp != 0x04)
		{
			record.rewind(2);
			return;
		}

		present = true;

		cell = new CellRecord(false);
		cell.read(record);
	}
}
