/*
 * Reads a line segment's point from its first child, returning null for x or y when that child is
 * absent.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class LineTo extends XmlNode {
    public LineTo() {}

    public String getX() {
    	String x = null;
    	XmlNode n = getChildAt(0);
    	if (n != null)
    		x = n.getAttribute("x");
    	return x;
    }
    public String getY() {
    	String y = null;
    	XmlNode n = getChildAt(0);
    	if (n != null)
    		y = n.getAttribute("y");
    	return y;
    }
}
