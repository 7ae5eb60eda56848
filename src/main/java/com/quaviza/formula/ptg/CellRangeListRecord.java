/*
 * Reads a length-prefixed block of formula tokens and renders it to formula text with
 * FormulaString. It then turns that text into RangeRef entries in ranges, one per comma-separated
 * item. Any exception is printed and ends parsing, leaving ranges with whatever was added before
 * it.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

import java.util.Vector;

public class CellRangeListRecord extends FormulaString {

	Vector ranges = new Vector();
	
	public CellRangeListRecord() {
		super(new CellRef());
	}

	@Override
	public void read(Record input) {
		try {
			// Length of the token data that follows
			int nLength = input.readUnsignedShort();
			// The token bytes must be read before toFormulaString, which renders from tokenList.
			tokenList.readFixed(input, nLength);
			/*
			 * We can use FormulaString to extract a list of cell references:
			 */
			if (nLength > 0) {
				String formulaString = toFormulaString(false);
				if (formulaString != null && !formulaString.isEmpty()) {
					// Example: text S!A1:B2,C3 yields a range from A1 to B2 and a single-cell
					// range at C3, because text up to each '!' is stripped from every coordinate.
					String[] list = formulaString.split(",");
					Vector list2;
					if (list != null) {
						if (list.length > 0) {
							for (String item : list) {
								String sheet = "";
								list2 = new Vector();
								String[] list3 = item.split(":");
								if (list3 != null) {
									if (list3.length > 0) {
										for (String coord : list3) {
											int nI = coord.indexOf('!');
											// Without a '!', indexOf gives -1 and substring(0)
											// keeps the whole coordinate.
											list2.add(coord.substring(nI + 1));
											if (sheet.length() < 1 && nI >= 0) {
												sheet = coord.substring(0, nI);
											}
										}
									}
								}
								CellRef start = new CellRef((String) list2.get(0));
								// Only the first two colon-separated parts are used; a lone part
								// becomes a single-cell range.
								if (list2.size() > 1) {
									CellRef finish = new CellRef((String) list2.get(1));
									RangeRef range = new RangeRef(start, finish);
									ranges.add(range);
								}
								else {
									RangeRef range = new RangeRef(start, AreaType.stSingleCell);
									ranges.add(range);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
