/*
 * Reads two attributes of a relationship node: Target, and the Key_Path value that the getPartPath
 * lookups return.
 */
package com.quaviza.sheet.model;

import com.quaviza.ooxml.XmlNode;

public class Relationship extends XmlNode {
	public String getTarget() {
		return getAttribute("Target");
	}

	public String getPath() {
		return getAttribute("Key_Path");
	}
}
