/*
 * Container record that fixes its header codes and typeCode and leaves all reading to
 * ContainerRecord.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartPlotAreaContainer extends ContainerRecord 	
{
	public ChartPlotAreaContainer(ChartSourceKind kind)
	{
		super(15, 61443, kind);

		typeCode = 3012;
	}	

	@Override
	public void readExtra(Record recordStream)
	{
		super.readExtra(recordStream);
	}	
}
