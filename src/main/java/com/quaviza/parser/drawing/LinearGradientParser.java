/*
 * Captures a linear gradient element as a LinearGradient2 node holding only its ang and scaled
 * attributes, each copied as raw text when present. Child starts, element ends and text are all
 * ignored, so this class sets no child handler and keeps nothing nested.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.LinearGradient2;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class LinearGradientParser  extends ElementHandler {
	
	public LinearGradientParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new LinearGradient2();
		
		String ang = attributes.getValue("ang");
		String scaled = attributes.getValue("scaled");
		
		if(ang != null)
			element.putAttribute("ang", ang);
		
		if(scaled != null)
			element.putAttribute("scaled", scaled);
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName){
		
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}


}
