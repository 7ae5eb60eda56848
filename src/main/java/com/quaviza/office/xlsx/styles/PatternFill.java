/*
 * A pattern fill giving its patternType attribute and optional foreground and background colors.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class PatternFill extends XmlNode {
    public String getPatternType() {
        return getAttribute("patternType");
    }

    /**
     * Returns null when the color child is missing; the cast assumes a Color2 node was stored
     * there.
     */
    public Color2 getFgColor() {
        XmlNode f = getChild("fgColor");
        return (f != null) ? (Color2) f : null;
    }

    public Color2 getBgColor() {
        XmlNode f = getChild("bgColor");
        return (f != null) ? (Color2) f : null;
    }
}
