/*
 * Turns a relationships document into a DrawingRelationship node with one Relationship child per
 * Relationship element, keyed by its Id. Each entry copies Id, Target and Type, and adds Key_Path
 * when a Target exists. Key_Path is the Target appended to the base path and resolved by
 * OpenXmlConstants.resolvePath. setPath must be called before parsing, and a new container is
 * created at each document start.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.sheet.model.Relationship;
import com.quaviza.sheet.model.drawing.DrawingRelationship;

import org.xml.sax.Attributes;

public class RelationshipsHandler extends XmlDocumentHandler {
    /**
     * The directory Target is relative to. It stays empty unless setPath is called, in which case
     * a Target is joined after a bare "/".
     */
    private String basePath;

    public RelationshipsHandler(BaseColorParser document) {
        super(document);
        this.basePath = "";
    }

    public void setPath(String path) {
        this.basePath = path;
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("Relationship")) {
            Relationship ele = new Relationship();
            String target = atts.getValue("Target");
            String id = atts.getValue("Id");
            String type = atts.getValue("Type");
            ele.putAttribute("Id", id);
            ele.putAttribute("Target", target);
            ele.putAttribute("Type", type);
            if (target != null) {
                // Example: base path "xl/drawings" and target "../charts/chart1.xml" give
                // "xl/drawings/../charts/chart1.xml" before resolvePath.
                String path = this.basePath + "/" + target;
                ele.putAttribute("Key_Path", OpenXmlConstants.resolvePath(path));
            }
            this.element.putChild(id, ele);
        }
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onDocumentStart() {
        this.element = new DrawingRelationship();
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
