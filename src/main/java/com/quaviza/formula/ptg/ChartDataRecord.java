/*
 * Record whose body is a ShapeTable. The header's instance count is set as the table's count
 * before the table is read.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartDataRecord extends OfficeRecord
{
	public ShapeTable sharedFormula;
	
	public ChartDataRecord()
	{
		super(3, 0XF122);
		
		typeCode = 3027;		
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
		sharedFormula = new ShapeTable();
		sharedFormula.setCount(header.instance);
		sharedFormula.read(recordStream);		
	}
}
