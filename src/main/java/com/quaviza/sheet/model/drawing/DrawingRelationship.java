/*
 * Looks up a child by key, reads it as a Relationship, and returns its Key_Path attribute, or null
 * when absent.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.sheet.model.Relationship;

public class DrawingRelationship extends XmlNode {
	public String getPartPath(String partKey) {
		XmlNode part = getChild(partKey);
		if (part != null) {
			return ((Relationship) part).getPath();
		}
		return null;
	}
}
