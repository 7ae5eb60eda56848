/*
 * Reads one border side from a record: a ColorValue followed by an unsigned 16-bit line style.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class BorderEdge extends BaseObject
{
	ColorValue color;
	int  style;
	public BorderEdge()
	{
	}
	
	@Override
	public void read(Record inrecv)
	{
		color = new ColorValue();
		color.read(inrecv);
		style = inrecv.readUnsignedShort();
	}

	
}
