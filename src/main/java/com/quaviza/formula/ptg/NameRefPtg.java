/*
 * Token for a name reference: toString gives the text of nameRef, and evaluate leaves the stack
 * unchanged.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public class NameRefPtg extends Ptg {

	BuiltInName nameRef;

	public NameRefPtg() {
		super();
	}

	@Override
	public String toString() {
		return nameRef.toString();
	}

	@Override
	void evaluate(Stack stack, LinkedList workbook, boolean quattroPro) {
	}

}
