package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

/**
 * Plain public fields with no accessors; pitch starts at 0 and family at 1.
 */
public class NamedTextStyle extends XmlNode {
	
	public String typeface = null;
	public String name = null;
	public String panose = null;
	public int pitch = 0;
	public int family = 1;
}
