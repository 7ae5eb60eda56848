/*
 * Builds the node for a chartSpace element and is started by ChartSpaceHandler. A nested chart
 * child is given to ChartHandler, and every other child goes to the spare handler. When a child
 * ends, its node is stored on this handler's element under the child's local name, unless that
 * node is null.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.PrintSetup;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ChartHandler2 extends ElementHandler {

	public ChartHandler2(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new PrintSetup();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		// Only chart gets a dedicated handler; the name test ignores case, so "Chart" also
		// matches.
		if(localName.equalsIgnoreCase("chart")) {
				childHandler = new ChartHandler(document);
				childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// do nothing
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// childHandler here is the one assigned in onElementStart for this same child, so start
		// and end calls must stay paired.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

}
