/*
 * Subclasses build the node in createElement. This class records each child element start as a
 * small XmlNode holding the child's local name and val attribute, keyed by position.
 */
package com.quaviza.parser.drawing;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class IndexedAttributeParser extends ElementHandler {
	
	private int index = 0;
	
	public IndexedAttributeParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		// Each child element is stored under its running position
		XmlNode node = new XmlNode();
		String value = attributes.getValue("val");
		node.value = value;
		node.name = localName;
		// Example: children a val="x" then b val="y" give the keys "0" and "1". element must
		// already exist, so createElement has to have run before the first child arrives.
		element.putChild(String.valueOf(index), node);
		index++;
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {
		
	}

}
