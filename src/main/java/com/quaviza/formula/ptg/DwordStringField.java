/*
 * Sized text value whose size class is always BIFF_DWORD.
 */
package com.quaviza.formula.ptg;

public class DwordStringField extends SizedValue
{
	public DwordStringField(int length, String text)
	{
		super(ValueSize.BIFF_DWORD, length, text);
	}
}
