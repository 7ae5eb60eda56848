/*
 * Turns an element's contrast and bright attributes into a PlaceholderElement node, storing each
 * one only when it is present. Child element starts are ignored. Element ends and text fall back
 * to ElementHandler's own handling, because this class does not override them.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.PlaceholderElement;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LuminanceParser extends ElementHandler {
	
	public LuminanceParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new PlaceholderElement();
		
		String contrast = attributes.getValue("contrast");
		String bright = attributes.getValue("bright");
		
		if(contrast != null)
			element.putAttribute("contrast", contrast);
		
		if(bright != null)
			element.putAttribute("bright", bright);
	}

}
