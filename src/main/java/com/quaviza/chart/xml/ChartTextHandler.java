/*
 * Collects the title child of an element through a TitleHandler into a WorkbookPart node, and
 * passes every other child to the spare handler. At the end of each child, the node returned by
 * that child's handler, if any, is stored under the child's local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.WorkbookPart;

import org.xml.sax.Attributes;

public class ChartTextHandler extends ElementHandler {
    public ChartTextHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("title")) {
            this.childHandler = new TitleHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
            // Returning here keeps a title from also being started on the spare handler.
            return;
        }
        this.childHandler = getSpareHandler();
        this.childHandler.beginElement(namespaceURI, localName, qName, atts);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new WorkbookPart();
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        // This also runs for spare-handled children, so their nodes are kept under their own names
        // next to "title".
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            this.element.putChild(localName, child);
        }
    }
}
