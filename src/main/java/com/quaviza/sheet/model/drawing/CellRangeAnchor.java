/*
 * Gives the from and to children of this anchor as AnchorPosition, or null when absent. Each cast
 * fails if the child under that key is another node type.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class CellRangeAnchor extends XmlNode {
	public AnchorPosition getFrom() {
		AnchorPosition position = (AnchorPosition) getChild("from");
		if (position != null) {
			return position;
		}
		return null;
	}

	public AnchorPosition getTo() {
		AnchorPosition position = (AnchorPosition) getChild("to");
		if (position != null) {
			return position;
		}
		return null;
	}
}
