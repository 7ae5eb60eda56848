/*
 * Reads a spacing element into a TextSpacing node, storing the val of an spcPct or spcPts child as
 * an attribute named after that child.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.h.text.TextSpacing;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class SpacingHandler extends ElementHandler {

	public SpacingHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("spcPct")){
			String spcPct = attributes.getValue("val");
			// spcPct and spcPts write to different keys, so a node can hold both if both children
			// appear; a missing val stores nothing.
			if(spcPct!=null) element.putAttribute("spcPct", spcPct);
		}else if(localName.equalsIgnoreCase("spcPts")){
			String spcPts = attributes.getValue("val");
			if(spcPts!=null) element.putAttribute("spcPts", spcPts);
		}else{
			this.childHandler= this.getSpareHandler();
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName,String qName, Attributes attributes) {
		element = new TextSpacing();
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
