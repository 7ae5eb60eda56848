/*
 * Static helpers for spreadsheet output: bit tests and bit-field extraction, A1-style references
 * built from zero-based indexes and parsed back into a CellRef, hex colour strings, quoting of
 * sheet names, and escaping of XML names. Column labels are memoised in a shared static map, so
 * each later columnName call for the same column skips the base-26 loop.
 */
package com.quaviza.util;

import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import com.quaviza.formula.ptg.CellRef;

public class CellFormat {
	
    /**
     * Maps a wrapped column index (0 to 255) to its letter label without a dollar sign; columnName
     * fills it on demand.
     */
    private static HashMap columnLabelCache = new HashMap();
    
    public static boolean testBit(final int n, final int k) {
    	return (n & (1 << k)) != 0;
    }
    
    public static boolean testBitLong(final long n, final long k) {
    	return (n & (1L << k)) != 0;
    }
    
    /**
     * Returns bits b through e inclusive, shifted down to bit 0: for n = 108 (0b1101100), b = 2
     * and e = 4, the mask is 28, n & 28 = 12, and 12 >> 2 = 3.
     */
    public static int extractBits(final int n, final int b, final int e) {
    	return (n & (((1 << (e - b + 1)) - 1) << b)) >> b;
    }
    
    public static int extractBitsLong(final long n, final long b, final long e) {
    	return (int) ( (n & (((1L << (e - b + 1)) - 1) << b)) >>> b );
    }
    
    public static int rowCounter = 0;
    
	/**
	 * Folds any index into 0..255 by adding or subtracting 256, so 256 becomes 0 and -1 becomes
	 * 255.
	 */
	public static int wrapColumn(int column) {
		while (column > 255)
			column -= 256;
		while (column < 0)
			column += 256;
		return column;
	}
    
    /**
     * Builds the label in bijective base 26 from the wrapped index plus one: 0 gives "A", 25 gives
     * "Z", and 26 becomes 27, whose last letter is 26 % 26 = 'A' and whose remaining 1 is another
     * 'A', giving "AA".
     */
    public static String columnName(final int column, final boolean relative) {
    	int iterator = wrapColumn(column);
    	String name = (String)columnLabelCache.get(iterator);
    	if (null == name) {
    		iterator++;
	    	name = "";
	    	while (iterator > 0) {
	    		name = (char)('A' + ((iterator-1) % 26)) + name;
	    		iterator = (iterator-1)/26;
	    	}
	    	columnLabelCache.put(wrapColumn(column), name); //Save the name, so that another call is faster
    	}
    	return new StringBuilder()
    		.append(relative ? "" : "$")
    		.append(name)
    		.toString();
    }
    
	public static int wrapRow(int row) {
		while (row > 65535)
			row -= 65536;
		while (row < 0)
			row += 65536;
		return row;
	}
    
    /**
     * Prints the one-based row, so index 0 gives "1", with a leading dollar sign when the row is
     * absolute.
     */
    public static String rowName(final int row, final boolean relative) {
    	return new StringBuilder()
    		.append(relative ? "" : "$")
    		.append(String.valueOf(wrapRow(row)+1))
    		.toString();
    }
    
    public static String cellRef(final int row, final boolean rowRelative, final int column, final boolean columnRelative) {
    	return columnName(column, columnRelative) + rowName(row, rowRelative);
    }
    
    public static String toHexColor(final int R, final int G, final int B, final int A) {
    	return new StringBuilder("#")
    		.append(toHexByte(R))
    		.append(toHexByte(G))
    		.append(toHexByte(B))
    		.append(toHexByte(A))
    		.toString();
    }

	/**
	 * Keeps the low 8 bits and left-pads to two digits, so 10 gives "0A" and 300 is masked to 44
	 * and gives "2C".
	 */
	private static String toHexByte(final int channel) {
		StringBuilder buffer = new StringBuilder(Integer.toHexString(channel & 0xFF));
		while (buffer.length() < 2)
			buffer.insert(0, "0");
		return buffer.toString().toUpperCase();
	}
	
	
	public static int rgb (final int R, final int G, final int B) {
		return 0xFF000000 | (R << 16) | (G << 8) | B;
	}
	
	public static String argbToHex (final int color) {
		return CellFormat.toHexColor(color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF, (color >> 24) & 0xFF);
	}
	
	public static String hexColorFromBytes (final int channelR, final int channelG, final int channelB, final int channelA) {
		return CellFormat.toHexColor(channelR, channelG, channelB, channelA);
	}

	public static String toHexRgb(final int rgb) {
		return new StringBuilder()
			.append(toHexByte((rgb >> 8) & 0xFF)).append(toHexByte((rgb >> 16) & 0xFF)).append(toHexByte((rgb >> 24) & 0xFF))
			.toString();
	}
	
	public static String rgbToHex(final int R, final int G, final int B) {
		return new StringBuilder()
			.append(toHexByte(R & 0xFF)).append(toHexByte(G & 0xFF)).append(toHexByte(B & 0xFF))
			.toString();
	}

	/**
	 * Adds single quotes when the prefixed name holds whitespace, parentheses, '!', an apostrophe,
	 * '&', ':' or '-' and is not already quoted; inner apostrophes are doubled, so "O'Brien"
	 * becomes "'O''Brien'".
	 */
	public static String quoteSheetName(final String name, final String sheetPrefix) {
		String newName = sheetPrefix + name;
		Pattern alreadyQuotedPattern = Pattern.compile("^\\'.+?\\'$");
		Pattern needsQuotePattern = Pattern.compile("[\\s)(\\!\\'&:-]+");
		if (!alreadyQuotedPattern.matcher(newName).matches() && needsQuotePattern.matcher(newName).find())
			newName = "'" + newName.replace("'", "''") + "'";
		return newName;
	}
	
	/**
	 * A start index of -1 returns "#REF" at once; otherwise each end is prefixed and quoted by the
	 * quoteSheetName rule, and ":" plus the end is added only when the end differs, e.g. "Jan" and
	 * "Mar 2" give "Jan:'Mar 2'".
	 */
	public static String buildRangeRef(final short rangeStart, final short rangeEnd, final Vector sheetRefs, final String sheetPrefix) {
		if (-1 == rangeStart)
			return "#REF"; //BAD REFERENCE
		
		String startRef = sheetPrefix + lookupRef(rangeStart, sheetRefs);
		Pattern alreadyQuotedPattern = Pattern.compile("^\\'.+?\\'$");
		Pattern needsQuotePattern = Pattern.compile("[\\s)(\\!\\'&:-]+");
		startRef = alreadyQuotedPattern.matcher(startRef).matches() || !needsQuotePattern.matcher(startRef).find() ? startRef : "'" + startRef.replace("'", "''") + "'";
		String endRef = "";
		if (rangeEnd != rangeStart) {
			endRef = sheetPrefix + lookupRef(rangeEnd, sheetRefs);
			endRef = ":" + (alreadyQuotedPattern.matcher(endRef).matches() || !needsQuotePattern.matcher(endRef).find() ? endRef : "'" + endRef.replace("'", "''") + "'");
		}
		return startRef + endRef;
	}
	
	static String lookupRef(final short index, final Vector sheetRefs) {
		return index >= 0 && index < sheetRefs.size() ? (String)sheetRefs.get(index) : "#REF"; //BAD REFERENCE
	}

	/**
	 * Reads an optional '$', uppercase letters, another optional '$' and digits into zero-based
	 * indexes: "$AB12" gives absolute column 27 and relative row 11; a null or empty token leaves
	 * cellRef unchanged.
	 */
	public static void parseCellRef(final String token, final CellRef cellRef) {
		if (null == token || token.isEmpty())
			return;
		char current;
		cellRef.columnRelative = token.charAt(0) != '$';
		int columnCounter = -1;
		int p = cellRef.columnRelative ? 0 : 1;
		while (p < token.length()) {
			current = token.charAt(p);
			if (current < 'A' || current > 'Z')
				break;
			else {
				// The increment before multiplying makes each letter a bijective base-26 digit:
				// "A" is 0, "Z" is 25, "AA" is (0 + 1) * 26 + 0 = 26.
				columnCounter++;
				columnCounter = (26 * columnCounter) + (current - 'A');
			}
			p++;
		}
		cellRef.column = columnCounter > 255 ? 255 : columnCounter;
		cellRef.rowRelative = token.charAt(p) != '$';
		if (!cellRef.rowRelative)
			p++;
		int rowCounter = 0;
		while (p < token.length()) {
			current = token.charAt(p);
			if (current < '0' || current > '9')
				break;
			else {
				rowCounter = (10 * rowCounter) + (current - '0');
			}
			p++;
		}
		rowCounter--;
		cellRef.row = rowCounter > 65535 ? 65535 : rowCounter;
	}

	/**
	 * Escapes use Integer.toHexString with no padding, so U+0001 becomes "_x1_".
	 */
	public static String escapeXmlName(final String string) {
		String escaped = "";
		for (int iterator = 0 ; iterator < string.length() ; iterator++) {
			char current = string.charAt(iterator);
			if ((current < 0x20 && current != 0x09 && current != 0x0A && current != 0x0D)
			|| current >= 0xD800 && current < 0xE000 || current > 0xFFFD)
				escaped += "_x" + Integer.toHexString(current) + "_"; // Escape ctrl. characters (except tab, cr, lf), UTF-16 surrogates and non-characters
			else if (current == '_')
				continue; // Remove the escape character
			else
				escaped += current;
		}
		return escaped;
	}
}
