/*
 * One border edge, giving its style attribute and an optional color child.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class BorderEdge extends XmlNode {
    public String getStyle() {
        return getAttribute("style");
    }

    public Color2 getColor() {
        XmlNode c = getChild("color");
        return (c != null) ? (Color2) c : null;
    }
}
