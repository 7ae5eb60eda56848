/*
 * Hands the workbook root element to a WorkbookHandler. When an element ends and that handler
 * reports a node, that node becomes this document's result. No handler is started for any other
 * element.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.workbook.reader.WorkbookHandler;

import org.xml.sax.Attributes;

public class WorkbookPartHandler extends XmlDocumentHandler {
    public WorkbookPartHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("workbook")) {
            this.childHandler = new WorkbookHandler(this.document);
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
