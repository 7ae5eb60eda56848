/*
 * Builds the node for a single pt element. Its v child is parsed by MarkerValueParser, and any
 * other child goes to the spare handler. Each non-null child node is stored under the child's
 * local name, so the value ends up under "v".
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.ChartPart;
import com.quaviza.drawing.parse.MarkerValueParser;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PointValueHandler extends ElementHandler {

	public PointValueHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new ChartPart();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// The test ignores case, so "V" is also taken as the value element.
		if (localName.equalsIgnoreCase("v")) {
			childHandler = new MarkerValueParser(document);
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
		// The key is the child's own local name, whichever handler parsed it.
		XmlNode child = childHandler.getElement();
		if (child != null) {
			element.putChild(localName, child);
		}
	}

}
