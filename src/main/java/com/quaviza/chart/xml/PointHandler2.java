/*
 * Builds the node for a string cache. Each pt child is parsed by PointValueHandler and appended to
 * this node in order. Any other child is parsed by the spare handler but not stored. A pt's idx
 * attribute is copied onto this container node rather than onto the point's own node.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.PageSetup;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PointHandler2 extends ElementHandler {

	public PointHandler2(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new PageSetup();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// Only pt children produce stored nodes; the test ignores case.
		if(localName.equalsIgnoreCase("pt")) {
			// Every pt writes to the same "idx" key on the container, and a pt with no idx writes
			// nothing.
			String idx = attributes.getValue("idx");
			if(idx != null)
				element.putAttribute("idx", idx);
			childHandler = new PointValueHandler(document);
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
		// Nodes from non-pt children are read here but dropped, because only the pt branch below
		// stores anything.
		XmlNode child = childHandler.getElement();
		if (child != null) {
			if(localName.equalsIgnoreCase("pt"))
				element.addChild(child);
		}
	}

}
