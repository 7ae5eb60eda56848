/*
 * Reads the four edge offsets of a fill rectangle, each returned as the raw string of its l, t, r
 * or b attribute.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class FillRect  extends XmlNode {
    public FillRect() {}

    public String getLeft() {
        return getAttribute("l");
    }
    public String getTop() {
        return getAttribute("t");
    }
    public String getRight() {
        return getAttribute("r");
    }
    public String getBottom() {
        return getAttribute("b");
    }
}
