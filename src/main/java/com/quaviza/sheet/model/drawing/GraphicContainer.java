/*
 * Follows the graphic child, read as GraphicData, down to its graphicData child, and returns null
 * when the first child is missing.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class GraphicContainer extends XmlNode {
	public Graphic getGraphic() {
		XmlNode data = getChild("graphic");
		if (data != null) {
			return ((GraphicData) data).getGraphic();
		}
		return null;
	}
}
