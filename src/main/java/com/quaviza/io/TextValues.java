package com.quaviza.io;

import android.text.Layout;

/**
 * Text-to-value conversions of the sheet readers, and the cell type codes.
 * Type codes (the t attribute of a cell, and BIFF's cell records): 0 formula string ("str"),
 * 1 boolean ("b"), 2 number ("n", also no t), 3 error ("e"), 4 shared string ("s"),
 * 5 inline string ("inlineStr"), 6 date ("d"); 7 marks a formula cell and is set by the reader.
 */
public class TextValues {
    private static final String[] CODES = {"str", "b", "n", "e", "s", "inlineStr", "d"};

    /**
     * Integer value of the text, 0 when it is not one.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Type code of a t attribute; null and unknown names count as a number.
     */
    public static int parseCode(String t) {
        if (t != null) {
            for (int i = 0; i < CODES.length; i++) {
                if (CODES[i].equals(t)) {
                    return i;
                }
            }
        }
        return 2;
    }

    /**
     * t attribute of a type code; codes without one (such as 7) give "n".
     */
    public static String toCode(int type) {
        return type >= 0 && type < CODES.length ? CODES[type] : "n";
    }

    /**
     * Alignment of a cell without its own: numbers and dates right, booleans and errors centred,
     * text left.
     */
    public static Layout.Alignment toAlignment(int type) {
        if (type == 2 || type == 6) {
            return Layout.Alignment.ALIGN_OPPOSITE;
        }
        if (type == 1 || type == 3) {
            return Layout.Alignment.ALIGN_CENTER;
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * A width in characters scaled by 8 to pixels: "8.43" gives 67.44. Unparsable text gives
     * defaultValue.
     */
    public static float parseScaled8(String value, float defaultValue) {
        try {
            return Float.parseFloat(value) * 8.0f;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Font size in points; throws NumberFormatException for text that is not a number.
     */
    public static float parseFontSize(String value) {
        return Float.parseFloat(value.trim());
    }
}
