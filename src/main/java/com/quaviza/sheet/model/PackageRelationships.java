/*
 * Finds relationship children by key and returns their Key_Path attribute, or null when no child
 * has that key. The styles, shared-strings and theme getters use fixed keys, while getPartPath
 * takes any key.
 */
package com.quaviza.sheet.model;

import com.quaviza.ooxml.XmlNode;

public class PackageRelationships extends XmlNode {
	public String getPartPath(String partKey) {
		XmlNode part = getChild(partKey);
		if (part != null) {
			// The cast requires that the child stored under the key be a Relationship.
			return ((Relationship) part).getPath();
		}
		return null;
	}

	public String getStylesPath() {
		XmlNode part = getChild("TAG_Key_Styles");
		if (part != null) {
			return ((Relationship) part).getPath();
		}
		return null;
	}

	public String getSharedStringsPath() {
		XmlNode part = getChild("TAG_Key_SharedStrings");
		if (part != null) {
			return ((Relationship) part).getPath();
		}
		return null;
	}

	public String getThemePath() {
		XmlNode part = getChild("TAG_Key_Theme");
		if (part != null) {
			return ((Relationship) part).getPath();
		}
		return null;
	}
}
