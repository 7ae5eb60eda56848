/*
 * Reads the three points of a cubic Bezier segment from point children at positions 0, 1 and 2, in
 * the order Path2.cubicBezierTo adds them. Each getter returns null when the child at its position
 * is missing.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class CubicBezierTo extends XmlNode {
    public CubicBezierTo() {}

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
    /**
     * Position 2 holds the x3 and y3 values that were passed to Path2.cubicBezierTo.
     */
    public String getX3() {
    	String x = null;
    	XmlNode n = getChildAt(2);
    	if (n != null)
    		x = n.getAttribute("x");
    	return x;
    }
    public String getY3() {
    	String y = null;
    	XmlNode n = getChildAt(2);
    	if (n != null)
    		y = n.getAttribute("y");
    	return y;
    }
}
