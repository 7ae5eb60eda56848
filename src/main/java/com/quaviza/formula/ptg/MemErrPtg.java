/*
 * Operand token that reads no payload and adds nothing to the stack when evaluated.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class MemErrPtg extends OperandPtg
{
	public MemErrPtg()
	{
	}		
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)	
	{		
	}			
}
