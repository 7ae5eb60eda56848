/*
 * Number-to-string helpers that print whole numbers without fraction digits.
 */
package com.quaviza.ooxml.format;

import android.text.TextUtils;

import com.quaviza.format.NumberFormatter;

import java.text.NumberFormat;

public class FormatUtils {
	public FormatUtils() {
	
	}
	
	/**
	 * defaultVal sets the minimum fraction digits only when n has a fractional part; whole numbers
	 * get 0. In a locale that uses a dot, 3.0 with 2 gives "3" and 3.5 with 2 gives "3.50".
	 * Grouping follows the default locale.
	 */
	public static String formatDecimal(double n, int defaultVal) {
		String rv = null;
		int fragional = defaultVal;
		double decimal = Math.floor(n);
		if(decimal == n) {
			fragional = 0;
		}
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMinimumFractionDigits(fragional);
		rv = numberFormat.format(n);
		return rv;
	}
	
	/**
	 * An empty or null pattern falls back to formatDecimal. Otherwise the same whole-number rule
	 * picks the digit count passed to NumberFormatter, and any exception falls back to the float's
	 * plain string form.
	 */
	public static String formatWithUnit(float n, int defaultVal, String pattern) {
		String rv = null;
		if(TextUtils.isEmpty(pattern)) {
			rv = formatDecimal(n, defaultVal);
		}
		else {
			try {
				int fragional = defaultVal;
				double decimal = Math.floor(n);
				if(decimal == n) {
					fragional = 0;
				}
				rv = NumberFormatter.format(n, pattern, fragional);
			}
			catch(Exception e) {
				rv = "" + n;
			}
		}
		return rv;
	}
}
