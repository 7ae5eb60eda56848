package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a string record.
 */
public class StringRecord extends BaseObject
{
	boolean	present;

	String	text;

	boolean flag;

	@Override
	public void read(Record record)
	{
		// check for optional StringRecord in record stream
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x0d) || (v1 != (2 + 20)))
		{
			record.rewind(4);
			return;
		}

		present = true;

		// convert record.read bytes to GUID string
		Guid tempGuid = new Guid();
		// The GUID bytes come first, then a flag word, then four bytes that are skipped.
		tempGuid.read(record);

		// read a flag
		v0 = record.readUnsignedShort();
		// Any nonzero word sets the flag.
		flag = (v0 != 0);

		text = tempGuid.toGuidString();

		// skip 4 extra bytes
		record.skip(4);
	}
}
