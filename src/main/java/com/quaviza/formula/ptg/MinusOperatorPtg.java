/*
 * Unary minus; evaluation puts "-" in front of the top stack operand.
 */
package com.quaviza.formula.ptg;

/**
 * Unary minus operator
 * 
 *
 */

public class MinusOperatorPtg extends PrefixOperatorPtg {

	public MinusOperatorPtg() {
		super(0x13, 0xa);
	}

	@Override
	public String getOperator() {
		return "-";
	}
}
