/*
 * Parses a twoCellAnchor into a CellRangeAnchor node made of from and to markers plus one drawing
 * object. Both markers use MarkerParser and are told apart only by the key they are stored under
 * in onElementEnd, so the result has from and to children. Pictures, graphic frames, shapes, group
 * shapes and connectors each go to their own parser, and unknown elements go to the spare handler.
 */
package com.quaviza.drawing.parse;

import com.quaviza.drawingml.shape.GroupShapeNode;
import com.quaviza.drawingml.shape.PictureParser;
import com.quaviza.drawingml.shape.ShapeHandler;
import com.quaviza.drawingml.shape.ShapeParser;
import com.quaviza.sheet.model.drawing.CellRangeAnchor;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 二维形状锚点类型解析
 * 
 *         <p>
 * 			CT_Marker (单元格锚点) 
 * 			CT_Marker (终端单元格锚点)
 * 			图形对象
 *          <p>
 */
public class TwoCellAnchorParser extends ElementHandler {
	public TwoCellAnchorParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new CellRangeAnchor();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		// Unlike OneCellAnchorParser there is no ext branch, so an ext element here falls to the
		// spare handler.
		if (localName.equalsIgnoreCase("from")) {
			childHandler = new MarkerParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("to")) {
			childHandler = new MarkerParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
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
			childHandler = new ShapeHandler(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
		// A null result from the child handler is dropped, so an element that produced no node
		// leaves no entry under its name.
		XmlNode data = childHandler.getElement();
		if (data != null) element.putChild(localName, data);
	}
}
