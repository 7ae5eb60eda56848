/*
 * Reads a pattern fill's preset name and its background and foreground colors. Each color is the
 * bgClr or fgClr child cast to ColorChoice, or null when that child is absent.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.ColorChoice;

public class PatternFill extends XmlNode {
    public PatternFill() {}

    public ColorChoice getBackColor() {
        ColorChoice color = null;
        XmlNode n = getChild("bgClr");
        if (n != null)
            color = (ColorChoice)n;
        return color;
    }
    public ColorChoice getForeColor() {
        ColorChoice color = null;
        XmlNode n = getChild("fgClr");
        if (n != null)
            color = (ColorChoice)n;
        return color;
    }
    public String getPreset() {
        return getAttribute("prst");
    }
}
