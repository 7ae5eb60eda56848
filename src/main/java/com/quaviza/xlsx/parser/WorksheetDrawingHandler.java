/*
 * Hands the wsDr root element of a drawing part to an AnchorParser. When an element ends and that
 * parser reports a node, that node becomes this document's result. Other elements start no handler
 * here.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.drawing.parse.AnchorParser;

import org.xml.sax.Attributes;

public class WorksheetDrawingHandler extends XmlDocumentHandler {
    public WorksheetDrawingHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("wsDr")) {
            childHandler = new AnchorParser(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        }
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            this.element = child;
        }
    }
}
