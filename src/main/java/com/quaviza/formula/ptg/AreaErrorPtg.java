/*
 * Area operand holding an error value. read hands the stream straight to ErrorValueRecord, and
 * evaluate pushes that record's text.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class AreaErrorPtg extends Ptg
{
	ErrorValueRecord areaRef;
	
	public AreaErrorPtg()
	{
	}	
	
	@Override	
	public void read(Record recordStream)
	{
		areaRef = new ErrorValueRecord();
		areaRef.read(recordStream);
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		s.push(areaRef.toString());		
	}	
}
