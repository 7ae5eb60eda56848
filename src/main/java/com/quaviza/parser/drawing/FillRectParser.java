/*
 * Builds a Stretch node. A fillRect child is parsed by RectParser and stored under its local name,
 * and any other child goes to the spare handler. The class extends IndexedAttributeParser but
 * overrides both onElementStart and onElementEnd, so that class's positional keying does not take
 * part here.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.Stretch;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;

import org.xml.sax.Attributes;

public class FillRectParser extends IndexedAttributeParser {
	
	public FillRectParser(BaseColorParser document) {
		super(document);
	}
	
	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		if(localName.equalsIgnoreCase("fillRect")) {
			
			childHandler = new RectParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new Stretch();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {
		
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

	/**
	 * Text content inside the element is discarded.
	 */
	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
