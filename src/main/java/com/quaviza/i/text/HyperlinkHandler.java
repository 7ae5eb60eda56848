/*
 * Produces a bare XmlNode named "hlinkClick" for a hyperlink element, with no child or attribute
 * handling beyond what ElementHandler provides.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class HyperlinkHandler extends ElementHandler {

	public HyperlinkHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new XmlNode();
		element.name = "hlinkClick";
	}

}
