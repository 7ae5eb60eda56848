/*
 * Builds the node for a text run. Its t child is parsed by TextValueHandler2 into a node holding
 * the run's text, and any other child, such as run properties, goes to the spare handler. Each
 * non-null child node is stored under its local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.DrawingPart;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextRunHandler extends ElementHandler {

	public TextRunHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Only t gets the handler that collects text; the test ignores case.
		if(localName.equalsIgnoreCase("t")) {
			childHandler = new TextValueHandler2(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new DrawingPart();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// do nothing
	}
	
	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The text node is stored under "t", and a run-properties node is stored under its own
		// name.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

}
