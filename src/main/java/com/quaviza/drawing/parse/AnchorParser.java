/*
 * Builds a TwoCellAnchor node for an anchor container and hands each direct child element to a
 * dedicated handler, chosen by local name compared case-insensitively. twoCellAnchor,
 * oneCellAnchor and absoluteAnchor each get their own parser, and anything else goes to the spare
 * handler. When a child ends, any non-null node its handler produced is appended to the container.
 */
package com.quaviza.drawing.parse;

import com.quaviza.sheet.model.drawing.TwoCellAnchor;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 形状锚点类型解析
 * 
 *         <p>
 * 			二维形状锚点 
 * 			一维形状锚点 
 * 			绝对位置锚点
 * 			</p>
 */
public class AnchorParser extends ElementHandler {
	public AnchorParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new TwoCellAnchor();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		if (localName.equalsIgnoreCase("twoCellAnchor")) {
			childHandler = new TwoCellAnchorParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("oneCellAnchor")) {
			childHandler = new OneCellAnchorParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("absoluteAnchor")) {
			// absoluteAnchor is routed to GraphicObjectParser, which reads pos and ext attributes
			// instead of cell markers.
			childHandler = new GraphicObjectParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
		XmlNode data = childHandler.getElement();

		if (data != null) element.addChild(data);
	}
}
