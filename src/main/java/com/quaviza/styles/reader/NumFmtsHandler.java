/*
 * Reads a styles numFmts section into a NumberFormats table, one entry per numFmt element keyed by
 * its numFmtId. A numFmt gets no child handler: both of its attributes are read from its start
 * tag.
 */
package com.quaviza.styles.reader;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.office.xlsx.styles.NumberFormats;

import org.xml.sax.Attributes;

/**
 * NumFmts element handler: each numFmt maps its numFmtId to its formatCode.
 */
public class NumFmtsHandler extends ElementHandler {
	public NumFmtsHandler(BaseColorParser document) {
		super(document);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new NumberFormats();
	}

	@Override
	public void onElementStart(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("numFmt")) {
			String numFmtId = attributes.getValue(null, "numFmtId");
			String formatCode = attributes.getValue(null, "formatCode");
			// A numFmt that lacks either attribute adds nothing.
			if (numFmtId != null && formatCode != null) {
				((NumberFormats) element).addFormat(numFmtId, formatCode);
			}
		} else {
			// Every element other than numFmt goes to the spare handler, so only numFmt adds to
			// the table.
			childHandler = getSpareHandler();
			childHandler.beginElement(uri, localName, qName, attributes);
		}
	}
}
