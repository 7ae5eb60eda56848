/*
 * Builds a GraphicContainer for a graphicFrame element and forms the graphicFrame, graphic,
 * graphicData, chart chain together with GraphicDataParser and ChartRefParser. A graphic child
 * goes to GraphicDataParser and any other child to the spare handler. Each finished non-null node
 * is stored under its local name.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.GraphicContainer;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 描述图形框
 */
public class GraphicFrameParser extends ElementHandler {
	public GraphicFrameParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new GraphicContainer();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		if (localName.equalsIgnoreCase("graphic")) {
			childHandler = new GraphicDataParser(document);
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
