/*
 * Collects the text of one marker value element into the value field of an Extent node; it has no
 * children and ignores attributes.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.Extent;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 描述形状锚点的行、列及偏移值
 */
public class MarkerValueParser extends ElementHandler {
	public MarkerValueParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new Extent();
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {
		String text = new String(data, offset, count);
		// SAX may split one text run across several calls, so chunks are appended: 12 then 34
		// gives 1234. value stays null if no text arrives.
		if (element.value == null) {element.value = text;} else {element.value = element.value.concat(text);}
	}
}
