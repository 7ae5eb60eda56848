/*
 * Reads a gradient fill block from a record: a 32-bit flag, then five doubles in the order degree,
 * left, right, top, bottom. Any nonzero flag sets hasFlag.
 */
package com.quaviza.formula.ptg;

import org.w3c.dom.Element;

import com.quaviza.biff.Record;
import com.quaviza.xml.SaxAttributes;

public class GradientFill extends BaseObject
{
	
	double degree;
	double left;
	double right;
	double top;
	double bottom;
	boolean hasFlag;
	public GradientFill()
	{
		
	}
	
	@Override
	public void read(Record inrecv)
	{
		long flag = inrecv.readUnsignedInt();
		degree = inrecv.readDouble();
		left = inrecv.readDouble();
		right = inrecv.readDouble();
		top = inrecv.readDouble();
		bottom = inrecv.readDouble();
		hasFlag = (flag!=0);
	}

	public void writeXml(Element el)
	{
		
	}
	public void writeXml(SaxAttributes attbutes) {
		
	}


}
