/*
 * Read-only accessors over a body properties node. Every getter returns the raw attribute string,
 * or null when that attribute was not set, and leaves parsing to callers.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class BodyProps extends XmlNode {
	public BodyProps() {
	
	}
	
	public String getVert() {
		return getAttribute("vert");
	}
	
	public String getRot() {
		return getAttribute("rot");
	}
	
	public String getAnchorCtr() {
		return getAttribute("anchorCtr");
	}
	
	public String getAnchor() {
		return getAttribute("anchor");
	}
	
	/**
	 * The four inset getters return lIns, rIns, tIns and bIns as unconverted strings.
	 */
	public String getLIns() {
		return getAttribute("lIns");
	}
	
	public String getRIns() {
		return getAttribute("rIns");
	}
	
	public String getTIns() {
		return getAttribute("tIns");
	}
	
	public String getBIns() {
		return getAttribute("bIns");
	}
	
	public String getNoAutofit() {
		return getAttribute("noAutofit");
	}
	
	public String getSpAutoFit() {
		return getAttribute("spAutoFit");
	}
	
	public String getFontScale() {
		return getAttribute("fontScale");
	}
	
	public String getLnSpcReduction() {
		return getAttribute("lnSpcReduction");
	}
	
	public String getWrap() {
		return getAttribute("wrap");
	}
}
