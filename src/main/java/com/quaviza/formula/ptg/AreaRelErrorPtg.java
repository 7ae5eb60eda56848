/*
 * Relative area operand that produced an error. evaluate pushes #REF! whatever was read.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class AreaRelErrorPtg extends Ptg
{
	ShortPairRecord rowColRef;
	RangeRef areaRef = new RangeRef(RefType.RgceAreaRel);
	CellRef parsingContext;
	
	public AreaRelErrorPtg(CellRef parsingContext)
	{
		this.parsingContext = parsingContext;				
	}	
	
	/**
	 * This replaces Ptg.read, so the pair record and then the relative area are read directly from
	 * the stream, with no separate type-byte step.
	 */
	@Override	
	public void read(Record recordStream)
	{
		rowColRef = new ShortPairRecord();
		rowColRef.read(recordStream);
		
		areaRef.read(recordStream);				
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		s.push("#REF!");	
	}	
}
