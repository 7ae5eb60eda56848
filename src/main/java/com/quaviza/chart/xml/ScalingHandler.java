/*
 * Builds the node for a scaling element. The val attributes of its max and min children become
 * "max" and "min" attributes on that node. Every other child is parsed by the spare handler, but
 * no child node is ever stored.
 */
package com.quaviza.chart.xml;

import com.quaviza.sheet.model.parts.PivotTablePart;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ScalingHandler extends ElementHandler {

	public ScalingHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String uri, String localName, String qName,
			Attributes attributes) {
		// max and min are read straight from their attributes and do not replace childHandler.
		if(localName.equalsIgnoreCase("max")) {
			String max = attributes.getValue("val");
			if(max != null)
				element.putAttribute("max", max);
		} else if(localName.equalsIgnoreCase("min")) {
			String min = attributes.getValue("val");
			if(min != null)
				element.putAttribute("min", min);
		} else {
			// Children such as orientation are still handled so parsing continues, but their nodes
			// are never read because onElementEnd is empty.
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new PivotTablePart();
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
		
	}

	/**
	 * Nothing is stored here, so the only data this node keeps is the max and min attributes.
	 */
	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		
	}
	
}
