/*
 * Reads an image transform's translation, scale, flip and alignment. Each getter returns the raw
 * attribute string except getAlignment, which maps the algn code onto one of the nine ALIGN_
 * constants.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class ImageTransform extends XmlNode {
    /**
     * Alignment codes run from 1 to 9, row by row from top-left to bottom-right.
     */
    public static int ALIGN_TOP_LEFT = 1;
    public static int ALIGN_TOP = 2;
    public static int ALIGN_TOP_RIGHT = 3;
    public static int ALIGN_LEFT = 4;
    public static int ALIGN_CENTER = 5;
    public static int ALIGN_RIGHT = 6;
    public static int ALIGN_BOTTOM_LEFT = 7;
    public static int ALIGN_BOTTOM = 8;
    public static int ALIGN_BOTTOM_RIGHT = 9;

    public ImageTransform() {}
    
    public String getTranslateX() {
        return getAttribute("tx");
    }
    public String getTranslateY() {
        return getAttribute("ty");
    }
    public String getScaleX() {
        return getAttribute("sx");
    }
    public String getScaleY() {
        return getAttribute("sy");
    }
    public String getFlip() {
        return getAttribute("flip");
    }
    public int getAlignment() {
        // Top-left is the result when algn is missing or matches none of the nine codes; for
        // example "x" gives 1.
        int alignment = ALIGN_TOP_LEFT;
        String algn = getAttribute("algn");
        if (algn != null) {
            // Codes are compared case-insensitively, so "CTR" and "ctr" both map to ALIGN_CENTER
            // (5).
            if (algn.equalsIgnoreCase("tl"))
                alignment = ALIGN_TOP_LEFT;
            else if (algn.equalsIgnoreCase("t"))
                alignment = ALIGN_TOP;
            else if (algn.equalsIgnoreCase("tr"))
                alignment = ALIGN_TOP_RIGHT;
            else if (algn.equalsIgnoreCase("l"))
                alignment = ALIGN_LEFT;
            else if (algn.equalsIgnoreCase("ctr"))
                alignment = ALIGN_CENTER;
            else if (algn.equalsIgnoreCase("r"))
                alignment = ALIGN_RIGHT;
            else if (algn.equalsIgnoreCase("bl"))
                alignment = ALIGN_BOTTOM_LEFT;
            else if (algn.equalsIgnoreCase("b"))
                alignment = ALIGN_BOTTOM;
            else if (algn.equalsIgnoreCase("br"))
                alignment = ALIGN_BOTTOM_RIGHT;
        }
        return alignment;
    }
}
