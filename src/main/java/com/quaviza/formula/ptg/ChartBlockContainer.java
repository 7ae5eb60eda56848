/*
 * Container record that lets the base read its children and then moves specific ones out of the
 * list: a 0xF00A child into labelText, and a 0xF00F or 0xF010 child into valueText.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartBlockContainer extends ContainerRecord 	
{
	public OfficeRecord labelText;
	public OfficeRecord valueText;
		
	public ChartBlockContainer(ChartSourceKind kind)
	{
		super(15, 61444, kind);

		typeCode = 3011;
	}	

	@Override
	public void readExtra(Record recordStream)
	{
		super.readExtra(recordStream);

		// After each removal, i-- re-checks the element that shifted into slot i. If several
		// children match, the last one read wins.
		for (int i = 0; i < children.size(); i++)
		{
			OfficeRecord o = (OfficeRecord)children.get(i);
		
			switch(o.header.recordType)
			{
				case 0XF00A:
					labelText = (OfficeRecord)children.get(i);					
					children.remove(i--);
				break;
				
				case 0XF00F:
				case 0XF010:
					valueText = (OfficeRecord)children.get(i);					
					children.remove(i--);
				break;				
				
				default:
			}
		}
	}	
}
