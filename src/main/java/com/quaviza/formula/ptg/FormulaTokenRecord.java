package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Reads a single formula token followed by optional trailing bytes
 * 
 */
public class FormulaTokenRecord extends FormulaString {
	Ptg token;

	public FormulaTokenRecord() {
		super(new CellRef());
	}

	@Override
	public void read(Record input) {
		// A non-zero length announces a token
		int nLen1stFmlaFixed = input.readUnsignedShort();
		// The length is only tested for non-zero; exactly one token code byte is read.
		if (nLen1stFmlaFixed > 0 && !input.isAtEnd()) {
			int nFormula = input.readUnsignedByte();
			// An unlisted code leaves token unset, and nothing is added to tokenList.
			switch (nFormula) {
				case 0x1C:
					token = new AreaErrorPtg();
					break;

				case 0x3A:
					token = new RelativeRefErrorPtg(new CellRef());
					break;

				case 0x3B:
					token = new AreaRelErrorPtg(new CellRef());
					break;

				case 0x3C:
					token = new RefErrorPtgFixed();
					break;

				case 0x3D:
					token = new Ref3dErrorPtg();
					break;

			}
			if (token != null) {
				token.read(input);
				tokenList.add(token);
			}
		}
		// Short trailing data is read and discarded
		if (input.getDataSize() > input.getCursor()) {
			int nExtra = input.getRemaining();
			if (nExtra < 100) {
				char cExtra[] = new char[nExtra];
				for (int nI = 0; nI < nExtra; nI++) {
					cExtra[nI] = (char) input.readByte();
				}
			}
		}
	}
}
