/*
 * Reads a stretch element's fillRect child and that rectangle's four edges. Each edge getter looks
 * up fillRect again on every call and returns null when it is missing. Otherwise it passes on the
 * raw string from the matching FillRect getter.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class Stretch extends XmlNode {
    public Stretch() {}

    public FillRect getFillRect() {
        FillRect r = null;
        XmlNode n = getChild("fillRect");
        if (n != null)
            r = (FillRect)n;
        return r;
    }
    /**
     * The result is null both when fillRect is absent and when fillRect has no l attribute.
     */
    public String getLeft() {
        String left = null;
        FillRect r = getFillRect();
        if (r != null)
            left = r.getLeft();
        return left;
    }
    public String getRight() {
        String right = null;
        FillRect r = getFillRect();
        if (r != null)
            right = r.getRight();
        return right;
    }
    public String getTop() {
        String top = null;
        FillRect r = getFillRect();
        if (r != null)
            top = r.getTop();
        return top;
    }
    public String getBottom() {
        String bottom = null;
        FillRect r = getFillRect();
        if (r != null)
            bottom = r.getBottom();
        return bottom;
    }
}
