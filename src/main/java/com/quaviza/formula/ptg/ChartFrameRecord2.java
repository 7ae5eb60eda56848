/*
 * Record with fixed header codes whose readExtra reads no body bytes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartFrameRecord2 extends OfficeRecord
{
	public ChartFrameRecord2()
	{
		super(15, 61445);
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
	}
}
