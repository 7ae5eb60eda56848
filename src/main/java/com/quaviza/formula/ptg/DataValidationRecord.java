package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a data validation record.
 */
public class DataValidationRecord extends BaseObject
{
	int					index;

	RangeRef		ranges	= null;

	/**
	 * Reads a data validation record from a BIFF record.
	 * 
	 * @param record
	 *            BIFF record.
	 */
	@Override
	public void read(Record record)
	{
		index = record.readUnsignedShort();
		// skip 2 bytes
		record.readUnsignedShort();
		// The range list starts after one discarded word and is read in the Ref8U form.
		ranges = new RangeRef(RefType.Ref8U);
		ranges.read(record);
	}
}
