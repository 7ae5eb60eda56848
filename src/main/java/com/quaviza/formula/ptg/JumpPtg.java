/*
 * Jump token that stores a 16-bit offset read after its type bytes. evaluate does nothing with it.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class JumpPtg extends Ptg
{
	int offset;	
	
	public JumpPtg()
	{
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
		offset = recordStream.readUnsignedShort();
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
	}	
}
