package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Line style element with its fill, dash, join and end settings.
 */
public class LineStyle extends XmlNode {

	/**
	 * Takes the first present of noFill, solidFill, gradFill and pattFill in that order; null when
	 * none is present.
	 */
	public XmlNode getFill(){
		XmlNode n = getChild("noFill");
		if(n==null){
			n = getChild("solidFill");
			if(n==null){
				n = getChild("gradFill");
				if(n==null){
					n = getChild("pattFill");
				}
			}
		}
		return n;
	}
	
	/**
	 * Raw val string of prstDash, or null without that child.
	 */
	public String getDashValue(){
		XmlNode sn = getChild("prstDash");
		return (sn!=null) ? sn.getAttribute("val") : null;
	}
	
	/**
	 * Presence of the child alone decides the result; no attributes are read.
	 */
	public boolean isRound(){
		return getChild("round")!=null;
	}
	
	public boolean isBevel(){
		return getChild("bevel")!=null;
	}
	
	/**
	 * Raw lim attribute as a string, not parsed; null when there is no miter child.
	 */
	public String getMiterLimit(){
		XmlNode mn = getChild("miter");
		return (mn!=null) ? mn.getAttribute("lim") : null;
	}
	
	public XmlNode getHeadEnd(){
		return getChild("headEnd");
	}
	public XmlNode getTailEnd(){
		return getChild("tailEnd");
	}

	/**
	 * Lays other over this style: its attributes and children replace these, and a fill in other
	 * replaces this style's fill of any kind (a shape's noFill beats the theme line's solidFill).
	 */
	public void merge(LineStyle other){
		if(other == null){
			return;
		}
		if(other.getFill() != null && children != null){
			children.remove("noFill");
			children.remove("solidFill");
			children.remove("gradFill");
			children.remove("pattFill");
		}
		copyAll(other);
	}	
}
