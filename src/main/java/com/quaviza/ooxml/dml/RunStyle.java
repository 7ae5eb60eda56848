/*
 * Accessors over a run properties node. Bold, italic, strike and size come from attributes, while
 * hyperlink, underline, fills and typeface come from child nodes.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class RunStyle extends XmlNode {
	public RunStyle() {
	
	}
	
	public XmlNode getHlinkClick() {
		return getChild("hlinkClick");
	}
	
	public String getBold() {
		return getAttribute("b");
	}
	
	public XmlNode getUnderline() {
		return getChild("u");
	}
	
	/**
	 * Returns the u child's val attribute. It returns null when there is no u child or when that
	 * child has no val.
	 */
	public String getUnderlineVal() {
		String underlineVal = null;
		XmlNode node = getChild("u");
		if(node != null) {
			underlineVal = node.getAttribute("val");
		}
		return underlineVal;
	}
	
	public XmlNode getSolidFill() {
		return getChild("solidFill");
	}
	
	public XmlNode getGradFill() {
		return getChild("gradFill");
	}
	
	public XmlNode getTypeface() {
		return getChild("typeface");
	}
	
	public String getItalic() {
		return getAttribute("i");
	}
	
	public String getStrike() {
		return getAttribute("strike");
	}
	
	public String getFontSize() {
		return getAttribute("sz");
	}
}
