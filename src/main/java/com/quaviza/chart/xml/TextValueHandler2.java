/*
 * Collects the character content of a single text element into the value of the node made in
 * createElement. It has no child elements and does nothing at the end tag.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.Hyperlink;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextValueHandler2 extends ElementHandler {

	public TextValueHandler2(BaseColorParser document) {
		super(document);
	}

	/**
	 * The element is treated as a leaf, so nested tags are ignored and set no child handler.
	 */
	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// do nothing
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new Hyperlink();
	} 

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// SAX may split one text node across several onCharacters calls, so each chunk is read
		// from its own start and length.
		String value = new String(ch, start, length);
		// The first chunk sets the value and later chunks are appended. For example, "Sa" followed
		// by "les" gives "Sales".
		if(element.value == null) {
			element.value = value;
		} else {
			element.value = element.value.concat(value);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		
	}

}
