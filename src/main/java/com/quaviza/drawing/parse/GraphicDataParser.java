/*
 * Builds a GraphicData node for a graphic element. A graphicData child is parsed by ChartRefParser
 * and any other child by the spare handler. When each child ends, its resulting node, if non-null,
 * is stored under that child's local name, so the chart reference ends up under the key
 * graphicData.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.GraphicData;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 解析图形数据对象，必须属于图形框架类型
 */
public class GraphicDataParser extends ElementHandler {
	public GraphicDataParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new GraphicData();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		if (localName.equalsIgnoreCase("graphicData")) {
			childHandler = new ChartRefParser(document);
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
