/*
 * Gathers the gs children of a stop list into a NoFill node, parsing each one with a new
 * GradientStopParser. Unlike most parsers here, it attaches children with addChild instead of
 * putChild under a name, so repeated gs elements are not keyed by their shared name. Character
 * data is ignored.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.NoFill;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientStopListParser extends ElementHandler {
	
	public GradientStopListParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {

		if(localName.equalsIgnoreCase("gs")) {
			
			childHandler = new GradientStopParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
	}
	
	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new NoFill();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {
		
		XmlNode child = childHandler.getElement();
		// A child handler that produced no node adds nothing to the list.
		if(child != null)
			element.addChild(child);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
