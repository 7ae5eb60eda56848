/*
 * Reads font settings from child nodes, treating a bare flag element as set.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Font extends XmlNode {
    /**
     * A present node with a null value means true, so a b element with no value is bold. The
     * values "false" and "0", in any case, give false. Any other value gives true, and a missing
     * node gives false.
     */
    public Boolean toFlag(XmlNode a) {
        if (a != null && a.value != null) {
            if (a.value.equalsIgnoreCase("false") || a.value.equalsIgnoreCase("0")) {
                return false;
            }

            return true;
        } else if (a != null && a.value == null) {
            return true;
        }

        return false;
    }

    public Boolean isBold() {
        return toFlag(getChild("b"));
    }

    public Boolean isItalic() {
        return toFlag(getChild("i"));
    }

    public Boolean isStrike() {
        return toFlag(getChild("strike"));
    }

    public String getUnderline() {
        XmlNode u = getChild("u");

        if (u != null) {

            if (u.value != null) {
                return u.value;
            } else {
                // A u element with no value means a single underline.
                return "single";
            }
        }

        return null;
    }

    public String getFontSize() {
        XmlNode u = getChild("sz");
        // The size is returned as the raw string, or null when missing.
        return (u != null) ? u.value : null;
    }

    public Color2 getColor() {
        XmlNode c = getChild("color");
        return (c != null) ? (Color2) c : null;
    }
}
