/*
 * Builds a PresetColor node holding the val attribute when present. Child elements are recorded by
 * IndexedAttributeParser under their positions.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.PresetColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class PresetColorParser extends IndexedAttributeParser {
	
	public PresetColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new PresetColor();
		
		String val = attributes.getValue("val");
		if(val != null)
			element.putAttribute("val", val);
	}
}
