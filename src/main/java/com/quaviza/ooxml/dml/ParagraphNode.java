/*
 * XmlNode subclass whose type code stays at the inherited TYPE_0.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class ParagraphNode extends XmlNode {
	public ParagraphNode() {
	
	}
}
