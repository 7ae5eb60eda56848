/*
 * Builds an ImageTransform node from the tx, ty, sx, sy, flip and algn attributes, copying each
 * one as raw text only when it is present. Any child elements are recorded by
 * IndexedAttributeParser, each under its position with its val attribute.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.ImageTransform;
import com.quaviza.ooxml.BaseColorParser;

import org.xml.sax.Attributes;

public class TileParser extends IndexedAttributeParser {
	
	public TileParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new ImageTransform();
		
		String tx = attributes.getValue("tx");
		String ty = attributes.getValue("ty");
		String sx = attributes.getValue("sx");
		String sy = attributes.getValue("sy");
		String flip = attributes.getValue("flip");
		String algn = attributes.getValue("algn");
		
		if(tx != null)
			element.putAttribute("tx", tx);
		
		if(ty != null)
			element.putAttribute("ty", ty);
		
		if(sx != null)
			element.putAttribute("sx", sx);
		
		if(sy != null)
			element.putAttribute("sy", sy);
		
		if(flip != null)
			element.putAttribute("flip", flip);
		
		if(algn != null)
			element.putAttribute("algn", algn);
		
	}
}
