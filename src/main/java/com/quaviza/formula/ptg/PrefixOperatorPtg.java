/*
 * Base for one-operand prefix operators: the constructor passes the type code up and stores the
 * operand count, and subclasses supply the symbol.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Prefix operator
 * 
 *
 */
public abstract class PrefixOperatorPtg extends OperatorPtg {

	int operandCount;

	public PrefixOperatorPtg(int t, int operands) {
		super(t);
		operandCount = operands;

	}

	@Override
	void evaluate(Stack stack, LinkedList workbook, boolean quattroPro) {
		// On an empty stack nothing is pushed; otherwise a top of "A1" becomes "-A1" for the minus
		// subclass.
		if (!stack.empty()) {
			String second = (String) stack.pop();
			stack.push(getOperator() + second);
		}
	}
}
