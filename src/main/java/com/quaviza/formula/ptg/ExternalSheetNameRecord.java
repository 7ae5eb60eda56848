/*
 * Reads a 32-bit length, that many single-byte characters as text, and then two CellRecord values.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ExternalSheetNameRecord  extends BaseObject
{
	long length;
	String text;
	CellRecord flagsA;
	CellRecord flagsB;

	public ExternalSheetNameRecord()
	{
	}
	
	@Override
	public void read(Record recordStream)
	{
		length = recordStream.readUnsignedInt();
		
		// When length is zero, text stays null.
		if (length > 0)
		{
			StringBuilder buffer = new StringBuilder();
			
			// Each byte becomes one char. readByte is signed, so bytes above 0x7F map to chars
			// from 0xFF80 upward.
			for (long i = 0; i < length; i++)
			{
				buffer.append((char)recordStream.readByte());
			}
			
			text = buffer.toString();
		}
		
		flagsA = new CellRecord(false);
		flagsA.read(recordStream);
		
		flagsB = new CellRecord(false);
		flagsB.read(recordStream);
	}	
}
