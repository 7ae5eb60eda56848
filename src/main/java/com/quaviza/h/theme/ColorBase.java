package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Common base for color elements; it adds no members itself.
 */
public class ColorBase extends XmlNode {
	
}
