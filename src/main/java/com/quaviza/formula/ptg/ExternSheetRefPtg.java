/*
 * A reference to an external sheet: an optional name, then two area entries read in order;
 * evaluation leaves the stack unchanged.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.LinkedList;
import java.util.Stack;

/**
 * External sheet reference
 * 
 *
 */
public class ExternSheetRefPtg extends Ptg {

	UnicodeString externName = null;

	ParsedAreaEntry firstRange;

	ParsedAreaEntry secondRange;

	public ExternSheetRefPtg() {
		super();
	}

	@Override
	public void read(Record s) {
		// The peek consumes nothing. A marker of 1 skips those two bytes, and any other value
		// reads the name string starting at the same position.
		int marker = s.peekUnsignedShort();
		if (marker == 1)
			s.skip(2);
		else {
			externName = new UnicodeString(StringType.XLUnicodeString);
			externName.read(s);
		}
		firstRange = new ParsedAreaEntry();
		firstRange.read(s);
		secondRange = new ParsedAreaEntry();
		secondRange.read(s);
	}

	@Override
	void evaluate(Stack stack, LinkedList workbook, boolean quattroPro) {
	}
}
