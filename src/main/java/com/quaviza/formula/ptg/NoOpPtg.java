/*
 * Token with no payload bytes and no effect on the string stack or the reference queue.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class NoOpPtg extends Ptg
{
	public NoOpPtg()
	{
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
	}	
}
