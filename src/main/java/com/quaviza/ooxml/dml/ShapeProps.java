/*
 * Shape properties node that exposes its line child and whichever fill child is present.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.LineStyle;

public class ShapeProps extends XmlNode {
	public ShapeProps() {
	
	}
	
	public LineStyle getLine() {
		LineStyle rv = null;
		XmlNode node = getChild("ln");
		if(node != null) {
			rv = (LineStyle)node;
		}
		return rv;
	}
	
	/**
	 * Checks the fill kinds in a fixed order and returns the first one present. If several are
	 * stored, noFill wins over solidFill, and so on down to grpFill. Returns null when none
	 * exists.
	 */
	public XmlNode getFill() {
		XmlNode rv = null;
		rv = getChild("noFill");
		if(rv == null) {
			rv = getChild("solidFill");
		}
		if(rv == null) {
			rv = getChild("gradFill");
		}
		if(rv == null) {
			rv = getChild("blipFill");
		}
		if(rv == null) {
			rv = getChild("pattFill");
		}
		if(rv == null) {
			rv = getChild("grpFill");
		}
		return rv;
	}
}
