/*
 * Parses a oneCellAnchor into a OneCellAnchor node made of a from marker, an ext size and one
 * drawing object. from is delegated to MarkerParser, and ext attributes are copied straight into
 * an XmlNode at element start. Drawing objects go to the same shape parsers that the two-cell and
 * absolute anchors use, and unknown elements go to the spare handler. Each finished non-null child
 * is stored under its local name.
 */
package com.quaviza.drawing.parse;

import com.quaviza.drawingml.shape.GroupShapeNode;
import com.quaviza.drawingml.shape.PictureParser;
import com.quaviza.drawingml.shape.ShapeHandler;
import com.quaviza.drawingml.shape.ShapeParser;
import com.quaviza.sheet.model.drawing.OneCellAnchor;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * 单元格形状锚点类型解析
 * 
 *         <p>
 * 			CT_Marker (单元格锚点) 
 * 			CT_PositiveSize2D (一维范围)
 * 			图形对象
 * 			</p>
 *         
 */
public class OneCellAnchorParser extends ElementHandler {
	public OneCellAnchorParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onCharacters(char[] data, int offset, int count) {/**do nothing*/
	}

	@Override
	public void createElement(String uri, String localName, String qname, Attributes atts) {
		element = new OneCellAnchor();
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		// node is used only by the ext branch; every other branch builds its node through a child
		// handler.
		XmlNode node;
		if (localName.equalsIgnoreCase("from")) {
			childHandler = new MarkerParser(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else if (localName.equalsIgnoreCase("ext")) {
			// stash these anchor fields directly in the anchor node
			node = new XmlNode();
			String cx = atts.getValue("cx");
			String cy = atts.getValue("cy");
			// A missing cx or cy is left out, so ext with only cx="100" gives a node holding just
			// cx, still stored as ext.
			if (cx != null){node.putAttribute("cx", cx);}
			if (cy != null){node.putAttribute("cy", cy);}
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
			childHandler = new ShapeHandler(document);
			childHandler.beginElement(uri, localName, qname, atts);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
		// The result comes from whichever child handler was last assigned in onElementStart.
		XmlNode data = childHandler.getElement();

		if (data != null) element.putChild(localName, data);
	}
}
