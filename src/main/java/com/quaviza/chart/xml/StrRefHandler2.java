/*
 * Builds the node for a string reference. Its strCache child is parsed by PointHandler2, its f
 * formula child by TextValueHandler, and any other child by the spare handler. Each non-null child
 * node is stored under its local name, so the cached points sit under "strCache" and the formula
 * under "f".
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.HeaderFooter;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class StrRefHandler2 extends ElementHandler {

	public StrRefHandler2(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new HeaderFooter();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// strCache holds the cached pt values, and PointHandler2 gathers them in order.
		if (localName.equalsIgnoreCase("strCache")) {
			childHandler = new PointHandler2(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("f")) {
			childHandler = new TextValueHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		}else {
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
		// The key is the child's local name, so a later child with the same name uses the same key
		// again.
		XmlNode child = childHandler.getElement();
		if (child != null)
			element.putChild(localName, child);
	}

}
