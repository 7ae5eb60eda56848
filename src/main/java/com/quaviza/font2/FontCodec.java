package com.quaviza.font2;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.quaviza.font.FontLoader;

import java.io.UnsupportedEncodingException;

public final class FontCodec {

	// DBCS lead byte ranges for encoding identification.
	private static int[][] leadRanges932 = { { 0x81, 0x9F }, { 0xE0, 0xFC } };
	private static int[][] leadRanges949 = { { 0x80, 0xFF } };
	private static int[][] leadRangesJohab = { { 0x80, 0xFF } };
	private static int[][] leadRanges936 = { { 0x80, 0xFF } };
	private static int[][] leadRanges950 = { { 0xA1, 0xFE } };

	/**
	 * Checks font family name to return a more appropriate Charset value.
	 *
	 * @param familyName
	 *            The font family name
	 * @param charset
	 *            The default charset value
	 * @return Simple encoded charset value
	 */
	public static int resolveCharset(String familyName, int charset) {
		// The first matching prefix wins, so a name starting with "Symbol" or "MT Extra" maps to 2
		// before the "Times New Roman" test runs. A null or empty name returns the given charset
		// unchanged.
		if (!TextUtils.isEmpty(familyName) && familyName.startsWith("Symbol")) {
			charset = 2;
		} else if (!TextUtils.isEmpty(familyName) && familyName.startsWith("MT Extra")) {
			charset = 2;
		} else if (!TextUtils.isEmpty(familyName) && familyName.startsWith("Times New Roman")) {
			charset = 134;
		}
		return charset;
	}

	/**
	 * Loads Typeface from assets by family name and charset value.
	 *
	 * @param assets
	 *            AssetManager instance
	 * @param familyName
	 *            The font family name
	 * @param charset
	 *            Simple encoded charset value
	 * @return Loaded Typeface
	 */
	public static Typeface loadTypeface(AssetManager assets, String familyName, int charset) {
		// Stays null when no branch matches or when loading throws, so callers must handle a null
		// Typeface.
		Typeface typeface = null;
		try {
			if (assets != null && !TextUtils.isEmpty(familyName) && familyName.startsWith("Symbol")) {
				typeface = FontLoader.loadSymbolFont(assets, "Symbol");
			} else if (assets != null && !TextUtils.isEmpty(familyName) && familyName.startsWith("MT Extra")) {
				typeface = FontLoader.loadSymbolFont(assets, "MT Extra");
			} else if (charset == 2) {
				typeface = FontLoader.loadSymbolFont(assets, "Symbol");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeface;
	}

	/**
	 * Creates a new String by decoding the specified array of bytes using the
	 * specified Charset value.
	 *
	 * @param b
	 *            The byte array to be decoded into character
	 * @param charset
	 *            Simple encoded charset value
	 * @return Decoded String
	 */
	public static String decodeText(byte[] b, int charset) {
		int len = b.length;
		String text = null;
		// Charset 2 skips the code page and maps each byte into U+F000..U+F0FF. For example, 0x41
		// becomes U+F041.
		if (2 == charset) {
			// Symbol Font Transcoding
			StringBuilder sb = new StringBuilder(len);
			for (int i = 0; i < len; i++) {
				sb.append((char) (0xF000 | (b[i] & 0xFF)));
			}
			text = sb.toString();
		} else {
			try {
				// Charset 1024 is decoded as UTF-8 only when the bytes pass the check. Otherwise
				// it is decoded as charset 134 (MS936).
				if (charset == 1024) {
					if (isValidUtf8(b, len)) {
						text = new String(b, 0, len, charsetName(charset));
					} else {
						text = new String(b, 0, len, charsetName(134));
					}
				} else {
					text = new String(b, 0, len, charsetName(charset));
				}
			} catch (UnsupportedEncodingException e) {
				// An unsupported code page falls back to the charset 2 name, Cp1252. Only a
				// missing Cp1252 reaches the IllegalStateException.
				try {
					text = new String(b, 0, len, charsetName(2));
				} catch (UnsupportedEncodingException e1) {
					throw new IllegalStateException(e1);
				}
			}
		}
		return text;
	}

	/**
	 * Returns whether byte array is valid UTF-8.
	 *
	 * @param b
	 *            The byte array
	 * @param len
	 *            The maximum number of characters to check
	 * @return boolean value
	 */
	public static boolean isValidUtf8(byte[] b, int len) {
		int bytes, limit = b.length, cp = 0;
		// len limits code points, not bytes. decodeText passes the byte length, so there every
		// byte is checked.
		for (int i = 0; i < limit && cp < len; cp++) {
			int c = b[i++];
			if (c < 0) {
				// Rejects the continuation bytes 0x80..0xBF as lead bytes, and also 0xFE and 0xFF.
				if (c < -64 || c > -3) {
					return false;
				} else {
					// bytes is the number of continuation bytes. 0xC0..0xDF needs 1, 0xE0..0xEF
					// needs 2, 0xF0..0xF7 needs 3, 0xF8..0xFB needs 4 and 0xFC..0xFD needs 5.
					if (c >= -4) {
						bytes = 5;
					} else if (c >= -8) {
						bytes = 4;
					} else if (c >= -16) {
						bytes = 3;
					} else if (c >= -32) {
						bytes = 2;
					} else {
						bytes = 1;
					}
					if (i + bytes > limit) { // not enough capacity for remaining bytes in UTF-8.
						return false;
					}
					for (int j = 0; j < bytes;) {
						// Continuation bytes are 0x80..0xBF, which are -128..-65 as signed bytes.
						if (b[i++] >= -64) { // not a valid continuation byte of a UTF-8 sequence.
							return false;
						}
						j++;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns the name of Charset for a given simple encoded charset value.
	 *
	 * @param charset
	 *            Simple encoded charset value
	 * @return Charset String value
	 */
	public static String charsetName(int charset) {
		switch (charset) {
		case 0: // ANSI_CHARSET
			return "Cp1252"; // WindowsLatin1
		case 1: // DEFAULT_CHARSET
			return "Cp1252"; // WindowsLatin1
		case 2: // SYMBOL_CHARSET
			return "Cp1252";
		case 77: // MAC_CHARSET
			return "MacRoman";
		case 128: // SHIFTJIS_CHARSET
			return "MS932";
		case 129: // HANGEUL_CHARSET
			return "MS949"; // UHC extended Korean encoding
		case 130: // JOHAB_CHARSET
			return "Johab";
		case 134: // GB2312_CHARSET
			return "MS936"; // Simplified GBK encoding (CP936)
		case 136: // CHINESEBIG5_CHARSET
			return "MS950"; // Traditional Big-5 encoding (CP950)
		case 161: // GREEK_CHARSET
			return "Cp1253"; // WindowsGreek
		case 162: // TURKISH_CHARSET
			return "Cp1254"; // WindowsLatin5
		case 163: // VIETNAMESE_CHARSET
			return "Cp1258"; // WindowsVietnamese
		case 177: // HEBREW_CHARSET
			return "Cp1255"; // WindowsHebrew
		case 178: // ARABIC_CHARSET
			return "Cp1256"; // WindowsArabic
		case 186: // BALTIC_CHARSET
			return "Cp1257"; // WindowsBaltic
		case 204: // RUSSIAN_CHARSET
			return "Cp1251"; // WindowsCyrillic
		case 222: // THAI_CHARSET
			return "MS874";
		case 238: // EASTEUROPE_CHARSET
			return "Cp1250"; // WindowsLatin2
		case 255: // OEM_CHARSET
			return "Cp1252"; // WindowsLatin1
		case 1024:
			return "UTF-8";
		case 1025:
			return "UTF-16LE";
		default: // UNDEFINED
			return "Cp1252";
		}
	}

	/**
	 * Gets DBCS lead byte ranges for a given simple encoded charset value.
	 *
	 * @param charset
	 *            Simple encoded charset value
	 * @return array of int arrays, or null if the charset is not double byte
	 */
	public static int[][] leadByteRanges(int charset) {
		switch (charset) {
		case 128:
			return leadRanges932;
		case 129:
			return leadRanges949;
		case 130:
			return leadRangesJohab;
		case 134:
			return leadRanges936;
		case 136:
			return leadRanges950;
		default:
			return null;
		}
	}

	/**
	 * Merges the width of each DBCS trail byte into the width of its lead byte, so
	 * that there is one width per character. The merged widths are packed at the
	 * front of {@code widths}.
	 *
	 * @param bytes
	 *            The raw bytes of the text
	 * @param widths
	 *            The width of each byte
	 * @param charset
	 *            Simple encoded charset value
	 * @return the merged widths, the unchanged widths for a single byte charset,
	 *         or null if {@code widths} is null or empty
	 */
	public static int[] mergeDoubleByteWidths(byte[] bytes, int[] widths, int charset) {
		if (widths == null || widths.length == 0) {
			return null;
		}
		int[][] leadByteRanges = leadByteRanges(charset);
		if (leadByteRanges != null) {
			boolean isDpLeadByte = false;
			int k = 0;
			// The loop stops at the shorter of bytes and widths, and widths is packed in place.
			// This is possible because k never exceeds i, so no unread width is overwritten.
			for (int i = 0, len = bytes.length; i < len && i < widths.length; i++) {
				int b = bytes[i] & 0xFF;
				if (!isDpLeadByte) {
					isDpLeadByte = false;
					for (int j = 0; j < leadByteRanges.length; j++) {
						if (leadByteRanges[j][0] <= b && b <= leadByteRanges[j][1]) {
							isDpLeadByte = true;
							break;
						}
					}
					// A lead byte with no following trail byte keeps its own width. For example,
					// charset 128 with bytes 0x82 0xA0 0x41 and widths 5,6,7 gives [11,7].
					widths[k++] = widths[i];
				} else {
					// trail byte: add its width to the preceding lead byte
					widths[k - 1] += widths[i];
					isDpLeadByte = false;
				}
			}
			// The result is a new array, but the caller's widths array has already been
			// overwritten at its front.
			int[] newWidths = new int[k];
			System.arraycopy(widths, 0, newWidths, 0, k);
			widths = newWidths;
		}
		return widths;
	}

}
