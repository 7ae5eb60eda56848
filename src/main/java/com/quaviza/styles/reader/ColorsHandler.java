/*
 * Maps names in a styles colors section to model classes for StyleNodeHandler. The ColorPalette
 * root keeps indexedColors and mruColors under their names, and each list collects its colours in
 * document order.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.office.xlsx.styles.ColorList;
import com.quaviza.office.xlsx.styles.ColorPalette;

/**
 * Colors element handler: the indexedColors (and mruColors) lists of Color2.
 */
public class ColorsHandler extends StyleNodeHandler {
	public ColorsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	protected XmlNode createNode(String localName) {
		if (localName.equalsIgnoreCase("colors")) {
			return new ColorPalette();
		} else if (localName.equalsIgnoreCase("indexedColors") || localName.equalsIgnoreCase("mruColors")) {
			return new ColorList();
		} else if (localName.equalsIgnoreCase("rgbColor") || localName.equalsIgnoreCase("color")) {
			// Both rgbColor and color give Color2, so both lists hold the same class.
			return new Color2();
		}
		return new XmlNode();
	}
}
