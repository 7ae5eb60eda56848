package com.quaviza.parser.drawing;

import com.quaviza.h.theme.SchemeColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

/**
 * Builds a SchemeColor node with its val attribute when present. IndexedAttributeParser stores
 * each child element, with its own val, under its position.
 */
public class SchemeColorParser extends IndexedAttributeParser {
	
	public SchemeColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new SchemeColor();
		
		String val = attributes.getValue("val");
		if(val != null)
			element.putAttribute("val", val);
	
	}
}
