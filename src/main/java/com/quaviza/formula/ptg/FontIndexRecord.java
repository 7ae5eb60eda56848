package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents function index record.
 */
public class FontIndexRecord extends BaseObject
{
	int	value;

	/**
	 * Reads the function index from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read a word here
		value = record.readUnsignedShort();
	}

	/**
	 * Gets a boolean indicating if the high bit of the index is set.
	 * 
	 * @return A boolean indicating if the high bit of the index is set.
	 */
	public boolean isHidden()
	{
		// The flag bit is not masked off, so getIndex and the table lookups see it as well; e.g.
		// 0x8005 stays 0x8005.
		return ((value & 0x8000) != 0);
	}

	/**
	 * Gets the function name corresponding to this function index.
	 * 
	 * @return Name of the function with this index.
	 */
	public String getName()
	{
		// The name comes from the shared FontTable instance and is keyed by the raw value.
		return FontTable.getInstance().getName(value);
	}

	/**
	 * Gets the function index.
	 * 
	 * @return Integer specifying the function index.
	 */
	public int getIndex()
	{
		return value;
	}
	
	public int getArgumentCount()
	{
		return FontTable.getInstance().getArgumentCount(value);
	}
}
