package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Positional access to a list of fill style children.
 */
public class FillStyleList extends XmlNode {

	public XmlNode getFillStyleAt(int i){
		XmlNode n = getChildAt(i);
		return (n!=null) ? n : null;
	}
}
