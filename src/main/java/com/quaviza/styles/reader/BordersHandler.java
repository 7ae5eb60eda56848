/*
 * Maps the element names of a styles borders section to model classes for StyleNodeHandler, which
 * builds the tree. The Borders root collects each border in document order, and each side of a
 * border is stored under its own name.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Border;
import com.quaviza.office.xlsx.styles.BorderEdge;
import com.quaviza.office.xlsx.styles.Borders;
import com.quaviza.office.xlsx.styles.Color2;

/**
 * Borders element handler: one Border per border element, a BorderEdge per side.
 */
public class BordersHandler extends StyleNodeHandler {
	public BordersHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	protected XmlNode createNode(String localName) {
		if (localName.equalsIgnoreCase("borders")) {
			return new Borders();
		} else if (localName.equalsIgnoreCase("border")) {
			return new Border();
		} else if (localName.equalsIgnoreCase("color")) {
			return new Color2();
		} else if (localName.equalsIgnoreCase("left") || localName.equalsIgnoreCase("right")
				|| localName.equalsIgnoreCase("top") || localName.equalsIgnoreCase("bottom")
				|| localName.equalsIgnoreCase("diagonal")) {
			// All five edge names share BorderEdge, so which side a node holds is known only from
			// the name its parent stores it under.
			return new BorderEdge();
		}
		// Any other name still gets a plain XmlNode, so its subtree is kept.
		return new XmlNode();
	}
}
