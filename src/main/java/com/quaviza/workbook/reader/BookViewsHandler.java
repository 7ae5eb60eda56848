/*
 * Collects each workbookView child of bookViews into a BookView node holding its window position,
 * size and active tab, and appends it to a BookViews list in document order. Other children go to
 * the spare handler, and because onElementEnd does nothing, no node from them is ever added here.
 */
package com.quaviza.workbook.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.workbook.BookView;
import com.quaviza.office.xlsx.workbook.BookViews;

import org.xml.sax.Attributes;

/**
 * BookViews element handler
 */
public class BookViewsHandler extends ElementHandler {
	public BookViewsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new BookViews();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("workbookView")) {
			BookView bookView = new BookView();
			// Attributes are looked up by qualified name, unlike the namespace-and-local-name
			// lookup in the styles handlers. Values stay raw strings, and absent ones add no key.
			String xWindow = attributes.getValue("xWindow");
			String yWindow = attributes.getValue("yWindow");
			String windowWidth = attributes.getValue("windowWidth");
			String windowHeight = attributes.getValue("windowHeight");
			String activeTab = attributes.getValue("activeTab");
			if (xWindow != null) {
				bookView.putAttribute("xWindow", xWindow);
			}
			if (yWindow != null) {
				bookView.putAttribute("yWindow", yWindow);
			}
			if (windowWidth != null) {
				bookView.putAttribute("windowWidth", windowWidth);
			}
			if (windowHeight != null) {
				bookView.putAttribute("windowHeight", windowHeight);
			}
			if (activeTab != null) {
				bookView.putAttribute("activeTab", activeTab);
			}
			// addChild appends, so several workbookView elements give several entries in their
			// order.
			element.addChild(bookView);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
