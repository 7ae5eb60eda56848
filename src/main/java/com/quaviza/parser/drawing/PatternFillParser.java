/*
 * Parses a pattern fill into a PatternFill node. The prst attribute is copied when present. The
 * fgClr and bgClr children each get a new ColorChoiceParser, whose ColorChoice node is stored
 * under that child's local name. Other children go to the spare handler, and text is ignored.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.PatternFill;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PatternFillParser extends ElementHandler {
	
	public PatternFillParser(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
		// fgClr and bgClr use the same parser, so only the key used in onElementEnd tells the
		// foreground and background apart.
		if(localName.equalsIgnoreCase("fgClr")) {
			
			childHandler = new ColorChoiceParser(document);
			childHandler.beginElement(ns, localName, qName, attributes);
		}
		else  if(localName.equalsIgnoreCase("bgClr")) {
			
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
		
		element = new PatternFill();
		
		String value = attributes.getValue("prst");
		if(value != null)
			element.putAttribute("prst", value);
		
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		XmlNode child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}
}
