/*
 * Parses a path element into a Path2 node. createElement copies the path attribute when present. A
 * fillToRect child is parsed by RectParser and stored under its local name, any other child goes
 * to the spare handler, and text is ignored.
 */
package com.quaviza.parser.drawing;

import com.quaviza.geometry.Path2;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PathParser extends ElementHandler {
	
	public PathParser(BaseColorParser document) {
		super(document);
	}
	
	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		if(localName.equalsIgnoreCase("fillToRect")) {
			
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
		
		element = new Path2();
		
		String path = attributes.getValue("path");
		
		if(path != null)
			element.putAttribute("path", path);
		
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		// Only non-null child nodes are attached.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
