/*
 * Base for infix operators. evaluate pops the right operand, then the left, and pushes them joined
 * by getOperator, so A1 and 2 become A1+2.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public abstract class BinaryOperatorPtg extends OperatorPtg
{
	int argCount;
	
	public BinaryOperatorPtg(int type, int argCount)
	{
		super(type);
		
		this.argCount = argCount;
	}	
	
	@Override
	void evaluate(Stack<String> s, LinkedList<Object> r, boolean showZero)
	{
		// With fewer than two entries on the stack, it is left as it is.
		if (s.size() >= 2)
		{		
			String a2 = s.pop();	

			String a1 = s.pop();

			s.push(a1 + getOperator() + a2);
		}
	}		
}
