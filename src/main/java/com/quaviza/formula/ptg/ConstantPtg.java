/*
 * Factory that maps a data type code to an empty constant subclass, which the caller then reads;
 * for example, 0x10 gives ErrorConstantPtg.
 */
package com.quaviza.formula.ptg;

/**
 * Base class for constant elements in a formula
 * 
 *
 */
public abstract class ConstantPtg extends BaseObject {
	public static ConstantPtg create(int dataType) {
		ConstantPtg val = null;
		switch (dataType) {
		case 0:
			val = new BlankConstantPtg();
			break;
		case 1:
			val = new NumberConstantPtg();
			break;
		case 2:
			val = new StringConstantPtg();
			break;
		case 4:
			val = new BoolConstantPtg();
			break;
		case 0x10:
			val = new ErrorConstantPtg();
			break;
		// Code 3 and any other code without a case return null, so callers must check the result
		// before reading.
		default:
			break;
		}
		return val;
	}

}
