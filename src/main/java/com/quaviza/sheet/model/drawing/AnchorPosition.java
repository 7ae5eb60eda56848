/*
 * Returns the text values of the col, colOff, row and rowOff children of an anchor position node,
 * or null when a child is missing. The values are not converted, so any numeric parsing is left to
 * the caller.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class AnchorPosition extends XmlNode {
	public String getColumn() {
		XmlNode col = getChild("col");
		if (col != null) {
			return col.value;
		}
		return null;
	}

	public String getColumnOffset() {
		XmlNode col = getChild("colOff");
		if (col != null) {
			return col.value;
		}
		return null;
	}

	public String getRowIndex() {
		XmlNode row = getChild("row");
		if (row != null) {
			return row.value;
		}
		return null;
	}

	public String getRowOffset() {
		XmlNode row = getChild("rowOff");
		if (row != null) {
			return row.value;
		}
		return null;
	}
}
