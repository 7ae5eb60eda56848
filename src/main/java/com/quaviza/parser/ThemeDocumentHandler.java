package com.quaviza.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.i.fill.GradientFillHandler;

import org.xml.sax.Attributes;

/**
 * Handles only theme elements; all others are ignored.
 */
public class ThemeDocumentHandler extends XmlDocumentHandler {
	
	public ThemeDocumentHandler(BaseColorParser doc){
		super(doc);
	}
		
	@Override
	public void onElementStart(String uri, String name, String qName, Attributes atts){
		// Case-insensitive match; each theme element starts a new GradientFillHandler (it builds the Theme).
		if(name.equalsIgnoreCase("theme")){
			childHandler = new GradientFillHandler(document);
			childHandler.beginElement(uri, name, qName, atts);
		}
	}	
	
	@Override
	public void onElementEnd(String uri, String name, String qName){
		// childHandler is still set here because endElement clears it only after this call. A null
		// result leaves the previous element in place.
		XmlNode e = childHandler.getElement();
		if(e!=null){
			element = e; // It's for Theme
		}
	}
}
