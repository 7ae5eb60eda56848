package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a shared formula record.
 */
public class SharedFormulaRecord extends BaseObject
{
	public int						recordType;

	public FlagsRecord				flags;

	public SharedFormulaRecord()
	{
	}

	public SharedFormulaRecord(int type)
	{
		recordType = type;
	}

	/**
	 * Reads a shared formula record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// Field order is fixed: the record type word, then the flags, then 8 trailing bytes
		// that are skipped.
		recordType = record.readUnsignedShort();
		flags = new FlagsRecord();
		flags.read(record);

		// skip the trailing 8 bytes
		record.skip(8);
	}
}
