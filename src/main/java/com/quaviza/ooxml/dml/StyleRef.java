/*
 * Style reference node that exposes its numeric idx attribute and its schemeClr child.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.SchemeColor;

public class StyleRef extends XmlNode {
	public StyleRef() {
	
	}
	
	/**
	 * idx becomes 0 when it is missing or not an integer, so a missing index looks the same as an
	 * explicit 0.
	 */
	public int getIndex() {
		int n = 0;
		String idx = getAttribute("idx");
		if(idx != null) {
			try {
				n = Integer.valueOf(idx);
			}
			catch(Exception e) {}
		}
		return n;
	}
	
	public SchemeColor getSchemeClr() {
		SchemeColor rv = null;
		XmlNode node = getChild("schemeClr");
		if(node != null) {
			rv = (SchemeColor)node;
		}
		return rv;
	}
}
