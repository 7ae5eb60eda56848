/*
 * Returns the graphicData child cast to Graphic, or null when no such child exists.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class GraphicData extends XmlNode {
	public Graphic getGraphic() {
		XmlNode graphic = getChild("graphicData");
		if (graphic != null) {
			return (Graphic) graphic;
		}
		return null;
	}
}
