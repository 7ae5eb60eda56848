/*
 * Three-dimensional reference with an error. It reads a pair record and skips eight more bytes,
 * then renders #REF! regardless of them.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class Ref3dErrorPtg extends Ptg
{
	ShortPairRecord rowColRef;
	
	public Ref3dErrorPtg()
	{
	}	
	
	/**
	 * Replacing read bypasses Ptg.read's type-byte handling and its startPos and byteSize
	 * bookkeeping.
	 */
	@Override	
	public void read(Record recordStream)
	{
		rowColRef = new ShortPairRecord();
		rowColRef.read(recordStream);
		
		recordStream.skip(8);			
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		s.push("#REF!");	
	}	
}
