/*
 * Builds the node for a paragraph. Each r child is parsed by TextRunHandler and appended in order.
 * Any other child, such as paragraph or end properties, goes to the spare handler and is stored
 * under its local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.DifferentialFormat;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class RunHandler extends ElementHandler {

	public RunHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {		
		// Only r elements go to TextRunHandler; the test ignores case.
		if (localName.equalsIgnoreCase("r")) {	
			childHandler = new TextRunHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new DifferentialFormat();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The node is read before the r test, so both branches use the handler chosen for this
		// child.
		XmlNode child = childHandler.getElement();
		// Runs are appended with addChild, so every one stays in document order.
		if(child != null && localName.equalsIgnoreCase("r"))
			element.addChild(child);
		else if(child != null)
			element.putChild(localName, child);
	}
	
}
