/*
 * Builds the node for a chart or axis title. Its tx child is parsed by TxHandler, and any other
 * child, such as overlay or layout, goes to the spare handler. Each non-null child node is stored
 * under its local name, so the title text sits under "tx".
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.MergedCell;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TitleHandler extends ElementHandler {

	public TitleHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Only tx gets a dedicated handler; the test ignores case.
		if (localName.equalsIgnoreCase("tx")) {
			childHandler = new TxHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new MergedCell();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {

	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// childHandler is the handler set for this child in onElementStart; a null node is not
		// stored.
		XmlNode child = childHandler.getElement();
		if (child != null)
			element.putChild(localName, child);
	}

}
