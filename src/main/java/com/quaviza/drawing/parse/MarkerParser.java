/*
 * Builds an AnchorPosition node for a from or to marker by reading its col, colOff, row and rowOff
 * children as text through MarkerValueParser. Each finished value node is stored under its element
 * name, so <col>2</col><row>5</row> yields children col and row holding the strings 2 and 5. Other
 * elements go to the spare handler.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.AnchorPosition;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 描述形状锚点
 */
public class MarkerParser extends ElementHandler {
	public MarkerParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new AnchorPosition();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		// All four recognised names use the same handler type; what tells them apart is only the
		// key used in onElementEnd.
		if (localName.equalsIgnoreCase("col")) {
			childHandler = new MarkerValueParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("colOff")) {
			childHandler = new MarkerValueParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("row")) {
			childHandler = new MarkerValueParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("rowOff")) {
			childHandler = new MarkerValueParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
		XmlNode data = childHandler.getElement();

		if (data != null) element.putChild(localName, data);
	}
}
