/*
 * Exposes the from position of a single-point anchor, plus its ext child returned as a plain
 * XmlNode.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class OneCellAnchor extends XmlNode {
	public AnchorPosition getFrom() {
		AnchorPosition position = (AnchorPosition) getChild("from");
		if (position != null) {
			return position;
		}
		return null;
	}

	public XmlNode getExt() {
		return getChild("ext");
	}
}
