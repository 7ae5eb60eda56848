/*
 * Produces a BlipFill node for its element while ignoring its children, element ends and text. As
 * a result, the node gets no attributes or children from this class, and whatever the element
 * contains is dropped.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.BlipFill;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NoOpElementParser extends ElementHandler {
	
	public NoOpElementParser(BaseColorParser document) {
		super(document);
	}
	
	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new BlipFill();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {}

	@Override
	public void onCharacters(char[] ch, int start, int length) {}
}
