package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.Namespaces;

/**
 * Marks nodes of this class with type code 4.
 */
public class TextShapeNode extends XmlNode {
	public TextShapeNode() {
		type = Namespaces.TYPE_4;
	}
}
