package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.styles.CellFormats;

import org.xml.sax.Attributes;

/**
 * CellXfs element handler: each xf, read by CellXfHandler, is added in order, so its position is
 * the style index that cells name.
 */
public class CellXfsHandler extends ElementHandler {
	public CellXfsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new CellFormats();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("xf")) {
			childHandler = new CellXfHandler(document);
		} else {
			childHandler = getSpareHandler();
		}
		childHandler.beginElement(uri, localName, qName, attributes);
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		XmlNode child = childHandler.getElement();
		if (child != null && localName.equalsIgnoreCase("xf")) {
			element.addChild(child);
		}
	}
}
