/*
 * Accessors over a transform node. The off and ext children hold position and size, chOff and
 * chExt hold child offset and extent, and flip and rotation are attributes. The coordinate getters
 * return raw strings, or null when either the child or the attribute is missing.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class Transform extends XmlNode {
	public Transform() {
	
	}
	
	public XmlNode getChOff() {
		return getChild("chOff");
	}
	
	public XmlNode getChExt() {
		return getChild("chExt");
	}
	
	/**
	 * The four child-coordinate getters read x and y from chOff, and cx and cy from chExt.
	 */
	public String getChOffX() {
		String sX = null;
		XmlNode chOff = getChOff();
		if(chOff != null) {
			sX = chOff.getAttribute("x");
		}
		return sX;
	}
	
	public String getChOffY() {
		String sY = null;
		XmlNode chOff = getChOff();
		if(chOff != null) {
			sY = chOff.getAttribute("y");
		}
		return sY;
	}
	
	public String getChExtCx() {
		String sCx = null;
		XmlNode chExt = getChExt();
		if(chExt != null) {
			sCx = chExt.getAttribute("cx");
		}
		return sCx;
	}
	
	public String getChExtCy() {
		String sCy = null;
		XmlNode chExt = getChExt();
		if(chExt != null) {
			sCy = chExt.getAttribute("cy");
		}
		return sCy;
	}
	
	/**
	 * These getters read the shape's own offset and extent through getOff and getExt.
	 */
	public String getOffX() {
		String sX = null;
		XmlNode off = getOff();
		if(off != null) {
			sX = off.getAttribute("x");
		}
		return sX;
	}
	
	public String getOffY() {
		String sY = null;
		XmlNode off = getOff();
		if(off != null) {
			sY = off.getAttribute("y");
		}
		return sY;
	}
	
	public String getExtCx() {
		String sCx = null;
		XmlNode ext = getExt();
		if(ext != null) {
			sCx = ext.getAttribute("cx");
		}
		return sCx;
	}
	
	public String getExtCy() {
		String sCy = null;
		XmlNode ext = getExt();
		if(ext != null) {
			sCy = ext.getAttribute("cy");
		}
		return sCy;
	}
	
	public XmlNode getOff() {
		return getChild("off");
	}
	
	public XmlNode getExt() {
		return getChild("ext");
	}
	
	/**
	 * Accepts "1" or "true" in any case. Any other value, such as "0", or a missing attribute
	 * gives false.
	 */
	public boolean isFlipV() {
		boolean b = false;
		String attr = getAttribute("flipV");
		if(attr != null) {
			b = (attr.equalsIgnoreCase("1") || attr.equalsIgnoreCase("true"));
		}
		return b;
	}
	
	public boolean isFlipH() {
		boolean b = false;
		String attr = getAttribute("flipH");
		if(attr != null) {
			b = (attr.equalsIgnoreCase("1") || attr.equalsIgnoreCase("true"));
		}
		return b;
	}
	
	/**
	 * Returns the rotation unparsed.
	 */
	public String getRot() {
		return getAttribute("rot");
	}
}
