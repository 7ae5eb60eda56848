/*
 * Parses a gradient fill element into a GradientFill node. createElement copies the flip and
 * rotWithShape attributes when they are present. Each child then goes to the parser matching its
 * name: gsLst to GradientStopListParser, lin to LinearGradientParser, path to PathParser, tileRect
 * to RectParser, and anything else to the spare handler. When an element ends, the resulting node
 * is stored under its local name.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.GradientFill;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientFillParser extends ElementHandler {
	
	public GradientFillParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		if(localName.equalsIgnoreCase("gsLst")) {
			
			childHandler = new GradientStopListParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("lin")) {
			
			childHandler = new LinearGradientParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("path")) {
			
			childHandler = new PathParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("tileRect")) {
			
			childHandler = new RectParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		
		element = new GradientFill();
		
		// Absent attributes are left out instead of being stored as null, so a missing key means
		// the attribute did not appear.
		String flip =  attributes.getValue("flip");
		String rotwithShape =  attributes.getValue("rotWithShape");
		
		if(flip != null)
			element.putAttribute("flip", flip);
		
		if(rotwithShape != null)
			element.putAttribute("rotWithShape", rotwithShape);
		
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		// Children are keyed by name, so a second child with the same name is put under the same
		// key as the first.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}
}
