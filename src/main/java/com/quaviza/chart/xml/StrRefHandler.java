/*
 * Collects a strRef child, parsed by a StrRefHandler2, into a SharedStringsPart node, and sends
 * every other child to the spare handler. Unlike SeriesRefHandler, onElementEnd keeps the node of
 * every child that has one, each under its local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.SharedStringsPart;

import org.xml.sax.Attributes;

public class StrRefHandler extends ElementHandler {
    public StrRefHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("strRef")) {
            this.childHandler = new StrRefHandler2(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
            return;
        }
        this.childHandler = getSpareHandler();
        this.childHandler.beginElement(namespaceURI, localName, qName, atts);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new SharedStringsPart();
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            // A spare-handled child is stored alongside strRef under its own name.
            this.element.putChild(localName, child);
        }
    }
}
