/*
 * Parses an element that wraps one color and builds a ColorChoice node whose children are the
 * parsed colors. Each recognised color tag gets a new parser of its own kind, and any other tag
 * goes to the spare handler. When an element ends, the node its handler produced is attached under
 * that element's local name, unless the node is null. PatternFillParser and ColorChangeParser use
 * this class for their fgClr, bgClr, clrFrom and clrTo children.
 */
package com.quaviza.parser.drawing;

import com.quaviza.h.theme.ColorChoice;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorChoiceParser extends ElementHandler {
	
	public ColorChoiceParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		// The six color forms are told apart by local name alone, with case ignored and the
		// namespace not checked.
		if(localName.equalsIgnoreCase("scrgbClr")) {
			
			childHandler = new ScrgbColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("srgbClr")) {
			
			childHandler = new SrgbColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("hslClr")) {
			
			childHandler = new HslColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("sysClr")) {
			
			childHandler = new SystemColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("schemeClr")) {
			
			childHandler = new SchemeColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("prstClr")) {
			
			childHandler = new PresetColorParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else {

			childHandler = this.getSpareHandler();
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		
	}

	@Override
	public void createElement(String ns, String local, String raw,Attributes attributes) {
		element = new ColorChoice();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		// A null node from the child handler is skipped, so a child that produced nothing leaves
		// no entry in the ColorChoice.
		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

}
