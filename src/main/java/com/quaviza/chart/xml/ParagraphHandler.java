/*
 * Builds the node for a rich text body. Each p child is parsed by RunHandler and appended to the
 * node in order. Any other child, such as body or list properties, goes to the spare handler and
 * is stored under its local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.ImagePart;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphHandler extends ElementHandler {

	public ParagraphHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new ImagePart();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Only p elements go to RunHandler; the test ignores case.
		if (localName.equalsIgnoreCase("p")) {
				childHandler = new RunHandler(
						document);
				childHandler.beginElement(uri, localName, qName,
						attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName,
					attributes);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		// do nothing
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The node is read before the name test, so both branches use the handler chosen for this
		// child.
		XmlNode child = childHandler.getElement();
		// Paragraphs are appended with addChild, so every one stays in document order.
		if(child != null && localName.equalsIgnoreCase("p"))
			element.addChild(child);
		else if(child != null)
			element.putChild(localName, child);
		
	}

}
