package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Zero-based positional access to line styles, each cast to LineStyle.
 */
public class LineStyleList extends XmlNode {

	public LineStyle getLineStyleAt(int i){
		XmlNode n = getChildAt(i);
		return (n!=null)? (LineStyle)n : null;
	}
	
	
}
