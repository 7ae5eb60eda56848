/*
 * Builds a FillRect node from the l, t, r and b attributes, copying each as raw text only when
 * present, so an absent side leaves no key. Child handling comes from ElementHandler, because this
 * class overrides only createElement.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.FillRect;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class RectParser extends ElementHandler {
	
	public RectParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String name,Attributes attributes) {
		
		element = new FillRect();
	
		String l = attributes.getValue("l");
		String t = attributes.getValue("t");
		String r = attributes.getValue("r");
		String b = attributes.getValue("b");
		
		if(l != null)
			element.putAttribute("l", l);
		
		if(t != null)
			element.putAttribute("t", t);
		
		if(r != null)
			element.putAttribute("r", r);
		
		if(b != null)
			element.putAttribute("b", b);
		
	}

}
