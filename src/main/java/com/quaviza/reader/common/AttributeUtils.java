/*
 * Converts attribute strings from the reader's document markup into numbers. One-letter alignment
 * codes become integer codes, and those codes map back to letters or to Android text layout
 * alignments. Numeric strings parse to ints, or to floats scaled by fixed factors, and a value
 * that is not a number gives a fallback instead of throwing.
 */
package com.quaviza.reader.common;

import android.text.Layout;

public class AttributeUtils {
    public static int ALIGN_LEFT = 0;
    public static int ALIGN_CENTER = 1;
    public static int ALIGN_RIGHT = 2;

    // Maps a one-letter alignment attribute to its numeric code; null gives 2
    public static int parseAlignment(String value) {
        int alignment = 2;
        if (value != null) {
            if (value.length() == 1) {
                char ch = value.charAt(0);
                if (ch == 's') {
                    return 4;
                }
                if (ch == 'n') {
                    return alignment;
                }
                if (ch == 'b') {
                    return 1;
                }
                if (ch == 'e') {
                    return 3;
                }
            } else if (value.charAt(0) == 'i') {
                return 5;
            }
            // Reached for an unmatched single letter or a longer value not starting with "i", so
            // "x" and "left" both give 0.
            alignment = 0;
        }
        return alignment;
    }

    /**
     * Inverse of parseAlignment for codes 1 to 4, plus 7 as "f"; 0, 5 and every other code give an
     * empty string, so those codes do not survive a round trip.
     */
    public static String alignmentToString(int alignment) {
        String value = "";
        switch (alignment) {
            case 1:
                value = "b";
                break;
            case 2:
                value = "n";
                break;
            case 3:
                value = "e";
                break;
            case 4:
                value = "s";
                break;
            case 7:
                value = "f";
                break;
            default:
                break;
        }
        return value;
    }

    public static Layout.Alignment toLayoutAlignment(int alignment) {
        // Codes 0, 4 and 5 and any code other than 1 or 2 give ALIGN_NORMAL; 2 gives
        // ALIGN_OPPOSITE and 1 gives ALIGN_CENTER, matching ALIGN_RIGHT and ALIGN_CENTER above.
        return alignment != 4 && alignment != 0 && alignment != 5
                ? alignment == 2 ? Layout.Alignment.ALIGN_OPPOSITE
                : alignment == 1 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_NORMAL;
    }

    public static int parseInt(String value) {
        int result = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null as well as for bad text, so
            // both give 0.
            result = Integer.valueOf(value);
        } catch (NumberFormatException e) {}
        return result;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            defaultValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {}
        return defaultValue;
    }

    public static float parseScaledByEight(String value, float defaultValue) {
        try {
            // For example "1.5" gives 12.0; on a parse error the passed default is returned
            // unscaled.
            defaultValue = Double.valueOf(value).floatValue() * 8.0F;
        } catch (NumberFormatException e) {}
        return defaultValue;
    }

    // Converts points to pixels (18 / 13.5 = 4 / 3)
    public static float parsePointsToPixels(String value, float defaultValue) {
        try {
            defaultValue = Double.valueOf(value).floatValue() * 18.0F / 13.5F;
        } catch (NumberFormatException e) {}
        return defaultValue;
    }

    public static float parsePointsToPixels(String value) {
        // 16 px is the result for 12 pt and is used when the text does not parse; "9" gives 9 * 18
        // / 13.5 = 12.0.
        float result = 16.0F;
        try {
            result = Double.valueOf(value).floatValue() * 18.0F / 13.5F;
        } catch (NumberFormatException e) {}
        return result;
    }
}
