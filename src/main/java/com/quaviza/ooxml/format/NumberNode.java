/*
 * Number format node with no members beyond those of XmlNode.
 */
package com.quaviza.ooxml.format;

import com.quaviza.ooxml.XmlNode;

public class NumberNode extends XmlNode {
	public NumberNode() {
	
	}
}
