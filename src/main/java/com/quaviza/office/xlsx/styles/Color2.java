/*
 * A color reference read straight from its indexed, theme, rgb, tint and auto attributes.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Color2 extends XmlNode {
    /**
     * Every getter returns the raw attribute string, with no parsing or conversion.
     */
    public String getIndexed() {
        return getAttribute("indexed");
    }

    public String getTheme() {
        return getAttribute("theme");
    }

    public String getRgb() {
        return getAttribute("rgb");
    }

    public String getTint() {
        return getAttribute("tint");
    }

    public String getAuto() {
        return getAttribute("auto");
    }
}
