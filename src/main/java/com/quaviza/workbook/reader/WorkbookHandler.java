/*
 * Builds the Workbook root node. sheets and bookViews are parsed by their own handlers and
 * attached when they close, and workbookPr is turned into a node at its start tag. Every other
 * child is given to the spare handler, whose result is dropped.
 */
package com.quaviza.workbook.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.workbook.Workbook;
import com.quaviza.office.xlsx.workbook.WorkbookPr;

import org.xml.sax.Attributes;

/**
 * Workbook element handler
 */
public class WorkbookHandler extends ElementHandler {
	public WorkbookHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new Workbook();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("sheets")) {
			childHandler = new SheetsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("workbookPr")) {
			WorkbookPr workbookPr = new WorkbookPr();
			// Unlike the other attributes, date1904 is passed without a null check, so a
			// workbookPr lacking it is still stored, with a null value for that key.
			workbookPr.putAttribute("date1904", attributes.getValue("date1904"));
			element.putChild("workbookPr", workbookPr);
		} else if (localName.equalsIgnoreCase("bookViews")) {
			childHandler = new BookViewsHandler(document);
			childHandler.beginElement(uri, localName, qName, attributes);
		} else {
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onElementEnd(String uri, String localName, String qName) {
		XmlNode child = childHandler.getElement();
		if (child != null) {
			// Only the sheets and bookViews results are kept, each under a fixed key.
			if (localName.equalsIgnoreCase("sheets")) {
				element.putChild("sheets", child);
			} else if (localName.equalsIgnoreCase("bookViews")) {
				element.putChild("bookViews", child);
			}
		}
	}

	@Override
	public void onCharacters(char[] ch, int start, int length) {
	}
}
