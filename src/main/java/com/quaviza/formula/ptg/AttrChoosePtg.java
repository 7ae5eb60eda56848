/*
 * Choose attribute token that reads no payload and leaves the stack and the queue untouched.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class AttrChoosePtg extends Ptg
{
	public AttrChoosePtg()
	{
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
	}	
}
