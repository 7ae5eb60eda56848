/*
 * Maps names in a styles fonts section to model classes for StyleNodeHandler. The Fonts root
 * collects each font in document order.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.office.xlsx.styles.Font;
import com.quaviza.office.xlsx.styles.Fonts;

/**
 * Fonts element handler: one Font per font element, its color a Color2.
 */
public class FontsHandler extends StyleNodeHandler {
	public FontsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	protected XmlNode createNode(String localName) {
		if (localName.equalsIgnoreCase("fonts")) {
			return new Fonts();
		} else if (localName.equalsIgnoreCase("font")) {
			return new Font();
		} else if (localName.equalsIgnoreCase("color")) {
			return new Color2();
		}
		// Other font children, such as b or sz, become plain XmlNodes keyed by name, with their
		// val attribute as value.
		return new XmlNode();
	}
}
