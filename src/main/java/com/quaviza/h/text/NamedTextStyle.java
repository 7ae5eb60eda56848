package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

/**
 * Plain public fields with no accessors; pitchFamily starts at 0 and charset at 1.
 */
public class NamedTextStyle extends XmlNode {
	
	public String script = null;
	public String name = null;
	public String panose = null;
	public int pitchFamily = 0;
	public int charset = 1;
}
