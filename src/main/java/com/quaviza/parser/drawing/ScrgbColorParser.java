/*
 * Builds a ScrgbColor node from the r, g and b attributes, each copied as raw text only when
 * present. Child elements are recorded by IndexedAttributeParser under their positions.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.ScrgbColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class ScrgbColorParser  extends IndexedAttributeParser {
	
	public ScrgbColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new ScrgbColor();
		
		String r = attributes.getValue("r");
		String g = attributes.getValue("g");
		String b = attributes.getValue("b");
		
		if(r != null)
			element.putAttribute("r", r);
		
		if(g != null)
			element.putAttribute("g", g);
		
		if(b != null)
			element.putAttribute("b", b);
		
	}
}
