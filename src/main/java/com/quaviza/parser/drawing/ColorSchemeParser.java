/*
 * Collects the colors listed inside one element into a Tile node, using the same six-way color
 * dispatch as ColorChoiceParser. By default each child's node is stored under its element name.
 * The indexed constructor instead stores children under the running positions "0", "1" and so on.
 * The counter belongs to the parser instance, so it counts across every child of the one element
 * this parser handles.
 */
package com.quaviza.parser.drawing;

import com.quaviza.fill.Tile;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ColorSchemeParser extends ElementHandler {
	
	/**
	 * Set only by the constructors; no method changes it afterwards.
	 */
	private boolean indexed = false;
	/**
	 * Next position key in indexed mode. It advances only when a child produced a non-null node,
	 * so skipped children leave no gap in the keys.
	 */
	private int index = 0;
	
	public ColorSchemeParser(BaseColorParser document) {
		super(document);
		indexed = false;
	}
	
	public ColorSchemeParser(BaseColorParser document, boolean indexed) {
		super(document);
		this.indexed = indexed;
	}
	
	@Override
	public void onElementStart(String ns, String localName, String qName,Attributes attributes) {
		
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
		
		element = new Tile();
	}

	@Override
	public void onElementEnd(String ns, String localName, String qName) {

		XmlNode child = childHandler.getElement();
		if(child != null) {
			
			// In indexed mode children are keyed by position instead of element name
			if(indexed) {
				
				// Example: srgbClr followed by sysClr gets the keys "0" and "1". In named mode,
				// two children with the same name would both be put under one key.
				element.putChild(String.valueOf(index), child);
				index++;
			}
			else {
				element.putChild(localName, child);
			}	
		}
	}
}
