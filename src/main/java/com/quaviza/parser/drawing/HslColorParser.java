/*
 * Builds an HslColor node from the hue, sat and lum attributes, copying each one as raw text only
 * when it is present. Child elements are handled by IndexedAttributeParser, which stores each one
 * under its position together with its val attribute.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.HslColor;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class HslColorParser extends IndexedAttributeParser {
	
	public HslColorParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new HslColor();
		
		String hue = attributes.getValue("hue");
		String sat = attributes.getValue("sat");
		String lum = attributes.getValue("lum");
		
		if(hue != null)
			element.putAttribute("hue", hue);
		
		if(sat != null)
			element.putAttribute("sat", sat);
		
		if(lum != null)
			element.putAttribute("lum", lum);
		
	}
}
