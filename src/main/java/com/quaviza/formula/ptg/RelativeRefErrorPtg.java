/*
 * Relative reference that produced an error. read takes a pair record and a relative cell
 * location, and evaluate pushes #REF! without using either one or parsingContext.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

// Relative Ref Error token
public class RelativeRefErrorPtg extends Ptg
{
	ShortPairRecord rowColRef;
	CellRef relRef = new CellRef(LocRecordType.RgceLocRel);	
	CellRef parsingContext;
	
	public RelativeRefErrorPtg(CellRef parsingContext)
	{
		this.parsingContext = parsingContext;
	}	
	
	/**
	 * read is replaced here, so startPos and byteSize stay at 0.
	 */
	@Override	
	public void read(Record recordStream)
	{
		rowColRef = new ShortPairRecord();
		rowColRef.read(recordStream);
		
		relRef.read(recordStream);				
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> lst, boolean showZero)	
	{
		s.push("#REF!");
	}
}
