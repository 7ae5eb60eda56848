package com.quaviza.text;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the character set of a text file (xml, html, csv): a byte order mark names it; else the
 * bytes are UTF-8 when they decode as UTF-8, and GBK otherwise.
 */
public class EncodingUtils {

	private static final int SAMPLE_SIZE = 64 * 1024;

	public static String detectCharset(String path) throws IOException {
		byte[] buf = new byte[SAMPLE_SIZE];
		int len = 0;
		try (InputStream in = new FileInputStream(path)) {
			int n;
			while (len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0) {
				len += n;
			}
		}
		if (len >= 3 && (buf[0] & 0xff) == 0xEF && (buf[1] & 0xff) == 0xBB && (buf[2] & 0xff) == 0xBF) {
			return "UTF-8";
		}
		// "UTF-16" reads the byte order from the mark and drops it; UTF-16LE/BE would keep it as text.
		if (len >= 2 && ((buf[0] & 0xff) == 0xFF && (buf[1] & 0xff) == 0xFE
				|| (buf[0] & 0xff) == 0xFE && (buf[1] & 0xff) == 0xFF)) {
			return "UTF-16";
		}
		return isUtf8(buf, len, len == SAMPLE_SIZE) ? "UTF-8" : "GBK";
	}

	/**
	 * A sequence cut by the end of a partial sample still counts as UTF-8.
	 */
	private static boolean isUtf8(byte[] buf, int len, boolean truncated) {
		int i = 0;
		while (i < len) {
			int b = buf[i] & 0xff;
			int follow;
			if (b < 0x80) {
				follow = 0;
			} else if (b >= 0xC2 && b <= 0xDF) {
				follow = 1;
			} else if (b >= 0xE0 && b <= 0xEF) {
				follow = 2;
			} else if (b >= 0xF0 && b <= 0xF4) {
				follow = 3;
			} else {
				return false;
			}
			if (i + follow >= len) {
				return truncated;
			}
			for (int k = 1; k <= follow; k++) {
				if ((buf[i + k] & 0xc0) != 0x80) {
					return false;
				}
			}
			i += follow + 1;
		}
		return true;
	}
}
