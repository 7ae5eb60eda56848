package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

// The RefErrorPtg specifies that a reference to a cell produced an error. 
public class RefErrorPtgFixed extends Ptg
{
	ShortPairRecord rowColRef;
	
	public RefErrorPtgFixed()
	{
	}	
	
	@Override	
	public void read(Record recordStream)
	{
		rowColRef = new ShortPairRecord();
		rowColRef.read(recordStream);
		
		// Skips the 4 remaining bytes so the next token starts at the right offset; the output is
		// always #REF!.
		recordStream.skip(4);			
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		s.push("#REF!");	
	}	
}
