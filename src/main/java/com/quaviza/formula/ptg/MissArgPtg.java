/*
 * Operand token with no payload whose evaluate leaves the stack and the queue untouched.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class MissArgPtg extends OperandPtg
{
	public MissArgPtg()
	{
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{		
	}			
}
