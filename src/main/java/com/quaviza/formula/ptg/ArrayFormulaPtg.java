/*
 * Reads an array formula: a two-byte length, the tokens inside that many bytes, then each token's
 * extra data, read with the shared flag.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ArrayFormulaPtg extends FormulaString {

	boolean shared;

	public ArrayFormulaPtg(boolean shared, CellRef ref) {
		super(ref);
		this.shared = shared;

	}

	@Override
	public void read(Record s) {
		int formulaLength = s.readUnsignedShort();
		tokenList.readFixed(s, formulaLength);
		stackHelper.readAll(s, tokenList.getTokenList(), shared);
	}
}
