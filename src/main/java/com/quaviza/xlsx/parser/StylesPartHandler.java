/*
 * Hands the styleSheet root element to a StyleSheetHandler. When an element ends and that handler
 * reports a node, this handler adopts that node as the document's result. Elements other than
 * styleSheet start no handler here.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.styles.reader.StyleSheetHandler;

import org.xml.sax.Attributes;

public class StylesPartHandler extends XmlDocumentHandler {
    public StylesPartHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("styleSheet")) {
            this.childHandler = new StyleSheetHandler(this.document);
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
