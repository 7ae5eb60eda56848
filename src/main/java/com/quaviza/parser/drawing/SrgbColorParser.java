/*
 * Builds an RgbColor node holding the val attribute as raw text when present. Any child elements
 * are stored by position through IndexedAttributeParser.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.RgbColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class SrgbColorParser extends IndexedAttributeParser {

	public SrgbColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new RgbColor();
		
		String val = attributes.getValue("val");
		if(val != null)
			element.putAttribute("val", val);
	}
}
