/*
 * Union operator whose printed symbol, returned by getOperator, is a comma.
 */
package com.quaviza.formula.ptg;

/**
 * Union (union ref1, ref2)
 * 
 *
 */
public class UnionOperatorPtg extends BinaryOperatorPtg {
	public UnionOperatorPtg() {
		super(0x10, 0x6);
	}

	@Override
	public String getOperator() {
		return ",";
	}

}
