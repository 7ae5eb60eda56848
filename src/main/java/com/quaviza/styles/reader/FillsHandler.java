/*
 * Maps names in a styles fills section to model classes for StyleNodeHandler. The Fills root
 * collects each fill in document order, and a fill stores its patternFill and that pattern's
 * colours under their names.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.office.xlsx.styles.Fill;
import com.quaviza.office.xlsx.styles.Fills;
import com.quaviza.office.xlsx.styles.PatternFill;

/**
 * Fills element handler: one Fill per fill element, with its PatternFill and colours.
 */
public class FillsHandler extends StyleNodeHandler {
	public FillsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	protected XmlNode createNode(String localName) {
		if (localName.equalsIgnoreCase("fills")) {
			return new Fills();
		} else if (localName.equalsIgnoreCase("fill")) {
			return new Fill();
		} else if (localName.equalsIgnoreCase("patternFill")) {
			return new PatternFill();
		} else if (localName.equalsIgnoreCase("fgColor") || localName.equalsIgnoreCase("bgColor")
				|| localName.equalsIgnoreCase("color")) {
			// fgColor, bgColor and color all give Color2, and the stored name tells foreground
			// from background.
			return new Color2();
		}
		return new XmlNode();
	}
}
