/*
 * Reads the two points of a quadratic Bezier segment from children at positions 0 and 1, in the
 * order Path2.quadBezierTo adds them. Any getter returns null when its child is absent.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class QuadBezierTo extends XmlNode {
    public QuadBezierTo() {}

    public String getX1() {
    	String x = null;
    	XmlNode n = getChildAt(0);
    	if (n != null)
    		x = n.getAttribute("x");
    	return x;
    }
    public String getY1() {
    	String y = null;
    	XmlNode n = getChildAt(0);
    	if (n != null)
    		y = n.getAttribute("y");
    	return y;
    }
    public String getX2() {
    	String x = null;
    	XmlNode n = getChildAt(1);
    	if (n != null)
    		x = n.getAttribute("x");
    	return x;
    }
    public String getY2() {
    	String y = null;
    	XmlNode n = getChildAt(1);
    	if (n != null)
    		y = n.getAttribute("y");
    	return y;
    }
}
