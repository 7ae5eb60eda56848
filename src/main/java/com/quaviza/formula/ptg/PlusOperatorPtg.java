/*
 * Unary plus; evaluation puts "+" in front of the top stack operand.
 */
package com.quaviza.formula.ptg;

/**
 * Unary plus operator
 * 
 *
 */
public class PlusOperatorPtg extends PrefixOperatorPtg {

	public PlusOperatorPtg() {
		super(0x12, 0xa);
	}

	@Override
	public String getOperator() {
		return "+";
	}

}
