/*
 * Reads one cell format record, turning its font, fill, border and style ids into ints. It honours
 * the applyX flags, so a switched-off part reads as absent. The id lookups all return -1 for
 * "none", and getAlignment returns null the same way.
 */
package com.quaviza.office.xlsx.styles;

import android.text.TextUtils;

import com.quaviza.ooxml.XmlNode;

public class CellFormat extends XmlNode {
    public int getFontId() {
        // Stays -1 unless a parse succeeds.
        int fid = -1;
        String apply = getAttribute("applyFont");
        // Only the string "0" disables the font; with fontId="3" and applyFont="0" the result is
        // -1. A missing applyFont leaves the id in force.
        if (apply != null && apply.equalsIgnoreCase("0")) {
            return -1;
        }

        String fi = getAttribute("fontId");
        if (fi != null) {
            try {
                // A non-numeric value such as "abc" throws, and the exception is swallowed, so -1
                // is returned.
                fid = Integer.valueOf(fi);
            } catch (Exception e) {
            }
        }

        return fid;
    }

    public int getFillId() {
        int fid = -1;
        String apply = getAttribute("applyFill");
        // Same rule as the font id: applyFill="0" overrides any fillId.
        if (apply != null && apply.equalsIgnoreCase("0")) {
            return -1;
        }

        String fi = getAttribute("fillId");
        if (fi != null) {
            try {
                fid = Integer.valueOf(fi);
            } catch (Exception e) {
            }
        }

        return fid;
    }

    public int getBorderId() {
        int fid = -1;
        String apply = getAttribute("applyBorder");
        // Same rule again: applyBorder="0" overrides any borderId.
        if (apply != null && apply.equalsIgnoreCase("0")) {
            return -1;
        }

        String fi = getAttribute("borderId");
        if (fi != null) {
            try {
                fid = Integer.valueOf(fi);
            } catch (Exception e) {
            }
        }

        return fid;
    }

    public int getXfId() {
        int fid = -1;
        String fi = getAttribute("xfId");
        // No apply flag is checked here; an empty or missing xfId skips parsing and returns -1.
        if (!TextUtils.isEmpty(fi)) {
            try {
                fid = Integer.valueOf(fi);
            } catch (Exception e) {
            }
        }

        return fid;
    }

    public Alignment getAlignment() {
        String apply = getAttribute("applyAlignment");
        // With applyAlignment="0" the alignment child is ignored even when present.
        if (apply != null && apply.equalsIgnoreCase("0")) {
            return null;
        }
        XmlNode a = getChild("alignment");
        return (a != null) ? (Alignment) a : null;
    }

    public String getNumFmtId() {
        // Returned as the raw string, which is the key form StyleSheet.getNumFormat expects.
        return getAttribute("numFmtId");
    }
}
