/*
 * Reads two extra unsigned shorts into row and column. Evaluation pushes an empty string, so the
 * next operator still finds an operand.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * Row/col range
 * 
 *
 */
public class RowColRangePtg extends Ptg {

	int row;

	int column;

	public RowColRangePtg() {
		super();
	}

	@Override
	public void readExtra(Record s) {
		row = s.readUnsignedShort();
		column = s.readUnsignedShort();
	}

	@Override
	void evaluate(Stack stack, LinkedList workbook, boolean quattroPro) {
		stack.push("");
	}

}
