package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

/**
 * Represents an array of data.
 */
public class ArrayRecord extends BaseObject
{
	int			rows;

	int			cols;

	Vector <ConstantPtg> entries = new Vector <ConstantPtg>();

	/**
	 * Reads the array record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		cols = record.readUnsignedByte();
		rows = record.readUnsignedShort();
		// Both counts are stored minus one: cols 2 and rows 1 give (2+1)*(1+1) = 6 entries.
		int extent = (cols + 1) * (rows + 1);

		// Reading stops at the end of the data, so entries may hold fewer than extent items.
		for(int c0 = 0; (c0 < extent) && (record.getCursor() < record.getDataSize()); c0++)
		{
			// get type of array entry
			int type = record.readUnsignedByte();
			ConstantPtg str = ConstantPtg.create(type);

			// read entry data
			str.read(record);

			// add to vector
			entries.add(str);
		}
	}
}
