package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * This class describes an array formula.
 */
public class ArrayFormulaRecord extends BaseObject
{
	int					index;

	FlagsRecord				formulaTokens;

	/**
	 * Reads the Array Formula Ptg from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// Same layout as a shared formula record, except that nothing follows the tokens.
		index = record.readUnsignedShort();
		formulaTokens = new FlagsRecord();
		formulaTokens.read(record);
	}
}
