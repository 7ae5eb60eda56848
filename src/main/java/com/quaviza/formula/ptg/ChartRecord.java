/*
 * Probes for an optional chart block headed by the words 0x10 and 8, rewinding those four bytes
 * when it is absent; when present, four more words fill value, flag, extra and id in that order.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Represents a chart.
 */
public class ChartRecord extends BaseObject
{
	boolean	present;

	int		value;

	boolean	flag;

	int		extra;

	int		id;

	@Override
	public void read(Record record)
	{
		// check for optional ChartRecord in record stream
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x10) || (v1 != 8))
		{
			record.rewind(4);
			return;
		}

		present = true;

		value = record.readUnsignedShort();

		v0 = record.readUnsignedShort();
		// Any nonzero word counts as true, so 2 gives the same result as 1.
		flag = (v0 != 0);

		extra = record.readUnsignedShort();
		id = record.readUnsignedShort();
	}
}
