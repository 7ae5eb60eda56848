package com.quaviza.sheet.model;

public class CellReference {
	public int column = -1;
	public int row = -1;

	/**
	 * Parses e.g. "AB12" into column 28, row 12. Null gives null. With no digits, row and column
	 * stay -1.
	 */
	public static CellReference parse(String ref) {
		int i = 0;
		CellReference cellReference;
		if (ref == null) {
			cellReference = null;
		} else {
			cellReference = new CellReference();
			String upper = ref.toUpperCase();
			int i2 = 0;
			try {
				// the column letters end where the first digit starts
				while (i2 < ref.length()) {
					char c = upper.charAt(i2);
					if (c >= '0' && c <= '9') {
						break;
					}
					i2++;
				}
				String name = upper.substring(0, i2);
				cellReference.row = Integer.parseInt(upper.substring(i2));
				cellReference.column = 0;
				// column letters count as a bijective base-26 number (A = 1)
				int i3 = 26;
				while (i < name.length()) {
					// A maps to 1 and Z to 26. In "AB", B adds 2 and A adds 1*26, giving 28.
					int c2 = (char) (name.charAt(name.length() - i - 1) - 65) + 1;
					if (i == 0) {
						cellReference.column = c2;
					} else {
						cellReference.column += (c2 * i3);
						i3 *= 26;
					}
					i++;
				}
			} catch (Exception e) {
				// malformed reference: fields keep what was parsed so far
			}
		}
		return cellReference;
	}

	/**
	 * Inverse of the column numbering in parse: 28 gives "AB". Zero or negative gives "".
	 */
	public static String toColumnName(int numCol) {
		String str = "";
		Integer i = numCol;
		while (i > 0) {
			int j = (i.intValue() - 1) % 26;
			str = String.valueOf((char) (j + 65)) + str;
			i = Integer.valueOf((i.intValue() - j) / 26);
		}
		return str;
	}
}
