/*
 * Builds a BlipFill node for a fill element, passing each child to a handler and attaching that
 * handler's node when the child ends.
 */
package com.quaviza.i.text;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.BlipFill;
import com.quaviza.parser.ElementHandler;
import com.quaviza.drawingml.shape.BlipHandler;

import org.xml.sax.Attributes;

/**
 * Builds a BlipFill node. Only blip gets its own parser; every other child goes to the spare
 * handler.
 */
public class BlipFillHandler extends ElementHandler {

	public BlipFillHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("blip")){
			// A new BlipHandler is made for each blip, so no state from an earlier blip is shared.
			this.childHandler = new BlipHandler(document);
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}else{
			this.childHandler = getSpareHandler();
			this.childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new BlipFill();
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		XmlNode node = childHandler.getElement();
		if(node!=null) {
			// A node named "blip" in any letter case is stored under the fixed key "blip"; any
			// other node is keyed by the closing element's local name.
			if(node.name.equalsIgnoreCase("blip")){
				element.putChild("blip", node);
			}else{
				element.putChild(localName, node);
			}
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

}
