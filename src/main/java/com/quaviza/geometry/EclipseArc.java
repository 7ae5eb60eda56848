/*
 * Holds a four-point arc segment together with stroke and fill flags. The points are children at
 * positions 0 to 3, added by Path2.eclipseArc in argument order. Each getter reads x or y from one
 * position and returns null when that child is absent.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class EclipseArc extends XmlNode {
    /**
     * Both flags start false; Path2.eclipseArc sets them directly on the object rather than as
     * attributes.
     */
    public boolean isStroked = false;
    public boolean isFilled = false;
    public EclipseArc() {}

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
    public String getX4() {
    	String x = null;
    	XmlNode n = getChildAt(3);
    	if (n != null)
    		x = n.getAttribute("x");
    	return x;
    }
    public String getY4() {
    	String y = null;
    	XmlNode n = getChildAt(3);
    	if (n != null)
    		y = n.getAttribute("y");
    	return y;
    }
}
