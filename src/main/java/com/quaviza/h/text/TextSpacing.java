/*
 * Spacing element whose amount is read as a percent or points attribute.
 */
package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

public class TextSpacing extends XmlNode {

	public String getSpacePercent(){
		return getAttribute("spcPct");
	}
	
	public String getSpacePoints(){
		return getAttribute("spcPts");
	}

}
