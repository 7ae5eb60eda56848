/*
 * PtgParser creates this for one group of type codes when dataTable is true; evaluation leaves the
 * stack untouched.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

/**
 * No operation, octets
 * 
 *
 */
public class NoOpPtg2 extends Ptg {

	public NoOpPtg2() {
		super();
	}

	@Override
	void evaluate(Stack stack, LinkedList workbook, boolean quattroPro) {
	}

}
