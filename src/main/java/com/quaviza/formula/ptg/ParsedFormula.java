/*
 * Holds the tokens of one formula, each read with the cell context. readFixed stops at the byte
 * limit or at the first null token and does not store that null. readUntil and read stop at the
 * limit or when a token read does not move the position, and they store nulls.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.Vector;

/**
 * Parsed formula(array of Token objects)
 * 
 *
 */
public class ParsedFormula extends BaseObject {

	/**
	 * Length of this formula data
	 */
	int length = 0;

	Vector tokenList;

	CellRef context;

	public ParsedFormula(CellRef cellRef) {
		super();
		context = cellRef;
		tokenList = new Vector();
	}

	public void readFixed(Record s, int len) {
		length = len;
		// With position 10 and len 5 the loop runs while the position is below 15; a token that
		// starts at 14 is still read to its end.
		int maxPosition = s.getPosition() + len;
		while (s.getPosition() < maxPosition) {
			Ptg p = Ptg.readPtg(s, context);
			if (p == null)
				break;
			tokenList.add(p);
		}
	}

	public void readUntil(Record s, int num) {
		length = num;
		int lastStart = 0;
		int startCursor = s.getPosition();
		int lastCursor = startCursor + length;
		// lastStart holds the position before the last read, so a read that consumes no bytes ends
		// the loop.
		while (s.getPosition() > lastStart && s.getPosition() < lastCursor) {
			lastStart = s.getPosition();
			Ptg p = Ptg.readPtg(s, context);
			tokenList.add(p);
		}
	}

	@Override
	public void read(Record s) {
		int lastStart = 0;
		int startCursor = s.getPosition();
		// read uses the length left by an earlier readFixed or readUntil; with the initial 0 the
		// limit equals the start, so it reads nothing.
		int lastCursor = startCursor + length;
		while (s.getPosition() > lastStart && s.getPosition() < lastCursor) {
			lastStart = s.getPosition();
			Ptg p = Ptg.readPtg(s, context);
			tokenList.add(p);
		}
	}

	/**
	 * Returns the tokenList.
	 * 
	 * @return The tokenList
	 */
	public Vector getTokenList() {
		return tokenList;
	}

	public void add(Ptg p) {
		tokenList.add(p);
	}
}
