package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents chart text information.
 */
public class ChartTextRecord extends BaseObject
{
	int				mode;

	boolean			flag;

	int				first;

	int				second;

	UnicodeString	text;

	@Override
	public void read(Record record)
	{
		// read the option flags
		int flags = record.readUnsignedShort();

		first = record.readUnsignedShort();
		second = record.readUnsignedShort();

		// read a unicode string from the record stream
		text = new UnicodeString(StringType.XLUnicodeString);
		text.read(record);

		// mode takes the two low bits; bit 2 is not read. An odd text length is then followed by
		// one padding byte: length 5 skips one, length 4 none.
		mode = CellFormat.extractBits(flags, 0, 1);
		flag = CellFormat.testBit(flags, 3);

		// skip a byte if necessary
		if((text.getLength() & 1) != 0)
		{
			// skip
			record.skip(1);
		}
	}
}
