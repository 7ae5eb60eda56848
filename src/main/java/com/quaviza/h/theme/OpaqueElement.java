package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Marker class
 */
public class OpaqueElement extends XmlNode {
	
}
