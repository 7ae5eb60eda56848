/*
 * Builds a node for an axis element. A title child goes to TitleHandler, a scaling child goes to
 * ScalingHandler, and any other child goes to the handler from getSpareHandler. When a child ends,
 * its finished node is stored on the node made in createElement, keyed by the child's local name.
 * All name tests ignore case.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.ConditionalFormat;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class AxisHandler extends ElementHandler {

	public AxisHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		
		// Each branch replaces childHandler before starting it, so onElementEnd always reads the
		// handler chosen for the child that is ending.
		if (localName.equalsIgnoreCase("title")) {
			childHandler = new TitleHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("scaling")) {
			childHandler = new ScalingHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new ConditionalFormat();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {

	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// A null node from the child's handler is skipped, so that child leaves no entry.
		XmlNode child = childHandler.getElement();
		if (child != null)
			element.putChild(localName, child);
	}

}
