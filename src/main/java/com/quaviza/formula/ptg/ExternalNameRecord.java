/*
 * Reads a name stored as one skipped byte, a one-byte character count, another skipped byte, and
 * then that many characters without their own count prefix.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ExternalNameRecord extends BaseObject
{
	UnicodeString nameString;
	
	public ExternalNameRecord()
	{
	}
	
	@Override
	public void read(Record recordStream)
	{
		recordStream.skip(1);

		int cch = recordStream.readUnsignedByte();
				
		recordStream.skip(1);

		nameString = new UnicodeString(StringType.XLUnicodeStringNoCch);
		nameString.setSize(cch);
		nameString.read(recordStream);
	}
}
