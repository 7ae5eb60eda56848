/*
 * Sum attribute token. It skips a two-byte payload and wraps the top stack entry as a call, so
 * A1:A3 becomes SUM(A1:A3).
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

public class AttrSumPtg extends Ptg
{
	public AttrSumPtg()
	{
	}	
	
	@Override
	public void readExtra(Record recordStream)
	{
		recordStream.skip(2);
	}
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
		applyFunction(s, "SUM");
	}
}
