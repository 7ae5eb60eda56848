package com.quaviza.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of a DrawingML field (a:fld type): the date and time kinds "datetime" and
 * "datetime1".."datetime13" give the current date in the field's language. Other kinds have no
 * value of their own here and give "".
 */
public final class TextFormatter {
	private static final String[] DATE_PATTERNS = {
		"M/d/yyyy",                // datetime, datetime1
		"EEEE, MMMM d, yyyy",      // datetime2
		"d MMMM yyyy",             // datetime3
		"MMMM d, yyyy",            // datetime4
		"d-MMM-yy",                // datetime5
		"MMMM yy",                 // datetime6
		"MMM-yy",                  // datetime7
		"M/d/yyyy h:mm a",         // datetime8
		"M/d/yyyy h:mm:ss a",      // datetime9
		"H:mm",                    // datetime10
		"H:mm:ss",                 // datetime11
		"h:mm a",                  // datetime12
		"h:mm:ss a",               // datetime13
	};

	private TextFormatter() {
	}

	public static String format(String fieldType, String lang) {
		return format(fieldType, lang, new Date());
	}

	static String format(String fieldType, String lang, Date date) {
		if (fieldType == null || !fieldType.startsWith("datetime")) {
			return "";
		}
		int index = 1;
		String suffix = fieldType.substring("datetime".length());
		if (suffix.length() > 0) {
			try {
				index = Integer.parseInt(suffix);
			} catch (NumberFormatException e) {
				return "";
			}
		}
		if (index < 1 || index > DATE_PATTERNS.length) {
			return "";
		}
		Locale locale = lang != null && lang.length() > 0 ? Locale.forLanguageTag(lang) : Locale.getDefault();
		return new SimpleDateFormat(DATE_PATTERNS[index - 1], locale).format(date);
	}
}
