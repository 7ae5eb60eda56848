package com.quaviza.formula.ptg;

/**
 * Represents a record with plain font data.
 */
public class PlainFontRecord extends FontRecord
{
	public PlainFontRecord()
	{
		// No alpha byte: the fourth byte is skipped and alpha is 0.
		super(false);
	}
}
