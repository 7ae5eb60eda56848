/*
 * Builds a SystemColor node from the val and lastClr attributes, storing each only when present.
 * Child elements are stored by position through IndexedAttributeParser.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.SystemColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class SystemColorParser extends IndexedAttributeParser {
	
	public SystemColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new SystemColor();
		
		String value = attributes.getValue("val");
		String lastClr = attributes.getValue("lastClr");
		
		if(value != null)
			element.putAttribute("val", value);
		
		if(lastClr != null)
			element.putAttribute("lastClr", lastClr);
	}
}
