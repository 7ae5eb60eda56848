/*
 * Space attribute token that reads no payload and does nothing when it is evaluated.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class AttrSpaceSemiPtg extends Ptg
{
	public AttrSpaceSemiPtg()
	{
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{
	}	
}
