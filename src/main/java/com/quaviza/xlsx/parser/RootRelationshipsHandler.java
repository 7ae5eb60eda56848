/*
 * Finds the package's main document in a root relationships document. Only a Relationship whose
 * Type equals the officeDocument relationship type, compared ignoring case, is used, and its
 * Target becomes the value of a PartName node created at document start. If several match, the
 * last one's Target remains; if none match, this handler never sets value.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.sheet.model.PartName;

import org.xml.sax.Attributes;

public class RootRelationshipsHandler extends XmlDocumentHandler {
    public RootRelationshipsHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("Relationship")) {
            String type = atts.getValue("Type");
            if (type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument")) {
                this.element.value = atts.getValue("Target");
            }
        }
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onDocumentStart() {
        this.element = new PartName();
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onDocumentEnd() {
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onCharacters(char[] data, int start, int length) {
    }
}
