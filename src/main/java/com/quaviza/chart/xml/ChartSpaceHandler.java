/*
 * Document-level handler for chart XML. It reacts only to a chartSpace element, which it gives to
 * ChartHandler2. When that element ends, the finished node becomes this handler's own result.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.XmlDocumentHandler;

import org.xml.sax.Attributes;

public class ChartSpaceHandler extends XmlDocumentHandler {

	// root of document

	public ChartSpaceHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void onElementStart(String namespaceURI, String localName,
			String qName, Attributes attrs) {
		// Other top-level names are not matched and get no new child handler.
		if (localName.equalsIgnoreCase("chartSpace")) {
			childHandler = new ChartHandler2(document);
			childHandler.beginElement(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The child node replaces element instead of being added under it, so the document result
		// is the chartSpace node itself. A null node leaves element as it was.
		XmlNode child = childHandler.getElement();
		if (child != null)
			element = child;
	}

}
