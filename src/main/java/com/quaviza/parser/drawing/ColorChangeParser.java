/*
 * Builds a plain XmlNode for an element whose clrFrom and clrTo children each hold a color choice.
 * onElementStart gives each child a new handler: a ColorChoiceParser for those two names, or the
 * spare handler for any other name. onElementEnd then stores the node that handler produced under
 * the ending element's local name.
 */
package com.quaviza.parser.drawing;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorChangeParser  extends ElementHandler {
	
	public ColorChangeParser(BaseColorParser document) {
		super(document);
	}
	
	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		// Names are compared without regard to case or namespace, so clrFrom and CLRFROM take the
		// same branch.
		if(localName.equalsIgnoreCase("clrFrom")) {
			
			childHandler = new ColorChoiceParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("clrTo")) {
			
			childHandler = new ColorChoiceParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new XmlNode();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}
}
