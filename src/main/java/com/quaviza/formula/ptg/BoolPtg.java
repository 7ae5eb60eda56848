/*
 * Boolean operand read from one byte and pushed as TRUE or FALSE. Any nonzero byte, for example 2,
 * reads as true.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

// bool values False or True
public class BoolPtg extends OperandPtg
{
	boolean value;
	
	public BoolPtg()
	{
	}
	
	@Override
	public void readExtra(Record recordStream)
	{
		value = (recordStream.readUnsignedByte() == 0) ? false: true;		
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		// Handle Bool Values
		s.push(value ? "TRUE" : "FALSE");
	}
}
