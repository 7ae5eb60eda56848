package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.Vector;

public class ChartListRecord extends OfficeRecord
{
	Vector items = new Vector();
	
	public ChartListRecord()
	{
		super(0, 0XF11E);
	}
	
	@Override
	public void readExtra(Record recordStream)
	{
		// The header's instance says how many color entries follow; a count of zero reads
		// nothing.
		for (int i = 0; i < header.instance; i++)
		{
			ColorRecord item = new ColorRecord();
		
			item.read(recordStream);
				
			items.add(item);
		}
	}
}
