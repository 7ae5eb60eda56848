/*
 * Builds the StyleSheet root node and routes each top-level section of the styles part to its own
 * handler. numFmts, fonts, fills, borders, cellXfs and colors each get a new handler, any unlisted
 * name gets the spare handler, and cellStyleXfs gets none. When a section closes, the node its
 * handler produced is stored on the style sheet under that section's local name.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.styles.StyleSheet;

import org.xml.sax.Attributes;

/**
 * StyleSheet element handler
 */
public class StyleSheetHandler extends ElementHandler {
	public StyleSheetHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new StyleSheet();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		// A new handler is created per section, so each section's node starts empty; names are
		// compared ignoring case.
		if (localName.equalsIgnoreCase("numFmts")) {
			childHandler = new NumFmtsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("fonts")) {
			childHandler = new FontsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("fills")) {
			childHandler = new FillsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("borders")) {
			childHandler = new BordersHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("cellXfs")) {
			childHandler = new CellXfsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("cellStyleXfs")) {
			// cellStyleXfs is not read
		} else if (localName.equalsIgnoreCase("colors")) {
			childHandler = new ColorsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		// The key is the closing tag's local name, so a cellXfs section ends up under "cellXfs"; a
		// null node adds nothing.
		XmlNode child = childHandler.getElement();
		if (child != null) {
			element.putChild(localName, child);
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
