/*
 * Turns each sheet element under sheets into a Sheet node holding name, sheetId, the namespaced id
 * and state, and appends it to a SheetList in document order. Other children go to the spare
 * handler and are not kept.
 */
package com.quaviza.workbook.reader;

import android.text.TextUtils;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.office.xlsx.workbook.Sheet;
import com.quaviza.office.xlsx.workbook.SheetList;

import org.xml.sax.Attributes;

/**
 * Sheets element handler
 */
public class SheetsHandler extends ElementHandler {
	public SheetsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new SheetList();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("sheet")) {
			Sheet sheet = new Sheet();
			String name = attributes.getValue("name");
			String sheetId = attributes.getValue("sheetId");
			// The id is first read in the namespace given by namespaceForType(2). If that yields
			// null or an empty string, TextUtils.isEmpty sends it to the fallback lookup by the
			// literal qualified name "d3p1:id".
			String id = attributes.getValue(OpenXmlConstants.namespaceForType(2), "id");
			if (TextUtils.isEmpty(id)) {
				id = attributes.getValue("d3p1:id");
			}
			String state = attributes.getValue("state");
			if (name != null) {
				sheet.putAttribute("name", name);
			}
			if (sheetId != null) {
				sheet.putAttribute("sheetId", sheetId);
			}
			// If both lookups return null, no id key is set; an empty string from the fallback is
			// still stored.
			if (id != null) {
				sheet.putAttribute("id", id);
			}
			if (state != null) {
				sheet.putAttribute("state", state);
			}
			element.addChild(sheet);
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
