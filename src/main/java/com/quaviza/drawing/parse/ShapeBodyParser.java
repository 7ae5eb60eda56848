/*
 * Creates a root XmlNode when the document starts and adds one child for each shape element, each
 * parsed by NamedElementHandler. Other elements get no child handler here.
 */
package com.quaviza.drawing.parse;

import com.quaviza.parser.NamedElementHandler;
import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.XmlDocumentHandler;

import org.xml.sax.Attributes;

/**
 * 解析自定义形状文档 (custom shapes / drawings)
 */
public class ShapeBodyParser extends XmlDocumentHandler {
	public ShapeBodyParser(BaseColorParser doc) {
		super(doc);
	}

	@Override
	public void onElementStart(String uri, String localName, String qname, Attributes atts) {
		if (localName.equalsIgnoreCase("shape")) {
			childHandler = new NamedElementHandler(document);
			childHandler.beginElement(uri, localName, qname, atts);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qname) {
		XmlNode data = childHandler.getElement();

		if (data != null) {
			// Only the end of a shape element adds a result, so output from any other element is
			// never appended to the root.
			if (localName.equalsIgnoreCase("shape")) {element.addChild(data);}
		}
	}

	@Override
	public void onDocumentStart() {
		element = new XmlNode();
	}
}
