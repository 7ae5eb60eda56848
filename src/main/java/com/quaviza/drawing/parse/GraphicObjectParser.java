/*
 * Parses an absoluteAnchor into a DrawingAnchorBase node holding its position, size and one
 * drawing object. pos and ext are read directly from attributes into small XmlNode children, with
 * no child handler. pic, graphicFrame, sp, grpSp and cxnSp each go to a shape parser, and unknown
 * elements go to the spare handler. Finished child nodes are stored under their local names.
 */
package com.quaviza.drawing.parse;

import com.quaviza.drawingml.shape.GroupShapeNode;
import com.quaviza.drawingml.shape.PictureParser;
import com.quaviza.drawingml.shape.ShapeHandler;
import com.quaviza.drawingml.shape.ShapeParser;
import com.quaviza.sheet.model.drawing.DrawingAnchorBase;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 绝对位置锚点解析：位置、尺寸及图形对象
 */
public class GraphicObjectParser extends ElementHandler {
	public GraphicObjectParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new DrawingAnchorBase();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		XmlNode node;
		if (localName.equalsIgnoreCase("pos")) {
			node = new XmlNode();
			String x = atts.getValue("x");
			String y = atts.getValue("y");
			// Only attributes that are present are copied, so a pos with just x yields a node
			// holding only x; values stay as unconverted strings.
			if (x != null){node.putAttribute("x", x);}
			if (y != null){node.putAttribute("y", y);}
			element.putChild("pos", node);
		} else if (localName.equalsIgnoreCase("ext")) {
			node = new XmlNode();
			String cx = atts.getValue("cx");
			String cy = atts.getValue("cy");
			if (cx != null){node.putAttribute("cx", cx);}
			if (cy != null){node.putAttribute("cy", cy);}
			// ext is stored at element start, so its node exists even when it carries neither cx
			// nor cy.
			element.putChild("ext", node);
		} else if (localName.equalsIgnoreCase("pic")) {
			childHandler = new PictureParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("graphicFrame")) {
			childHandler = new GraphicFrameParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("sp")) {
			childHandler = new ShapeParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("grpSp")) {
			childHandler = new GroupShapeNode(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("cxnSp")) {
			// cxnSp is handled by ShapeHandler, not by ShapeParser as sp is.
			childHandler = new ShapeHandler(document);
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
