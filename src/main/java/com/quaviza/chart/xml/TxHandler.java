/*
 * Builds the node for a text holder used by titles and series. Each form of its content has its
 * own handler: rich text goes to ParagraphHandler, a literal v value to MarkerValueParser, and a
 * strRef cell reference to StrRefHandler2. Anything else goes to the spare handler. Each non-null
 * child node is stored under its local name, so a reader tells the forms apart by the keys "rich",
 * "v" and "strRef".
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.DataValidation;
import com.quaviza.drawing.parse.MarkerValueParser;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TxHandler extends ElementHandler {

	public TxHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Rich text is handed to ParagraphHandler, which keeps each p in order.
		if (localName.equalsIgnoreCase("rich")) {
			childHandler = new ParagraphHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("v")) {
			childHandler = new MarkerValueParser(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("strRef")) {
			childHandler = new StrRefHandler2(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new DataValidation();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {

	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The key is the child's local name, so each form of content is stored under its own key.
		XmlNode child = childHandler.getElement();
		if (child != null)
			element.putChild(localName, child);
	}

}
