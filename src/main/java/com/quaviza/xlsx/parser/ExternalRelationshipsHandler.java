/*
 * Turns a relationships document into a Relationships node with one Relationship child per
 * Relationship element, keyed by its Id. Each entry copies Id, Target and Type, and adds
 * TargetMode only when it is present. It also adds Key_Path, which is the Target joined to the
 * base path and passed through OpenXmlConstants.resolvePath. setPath must be called before parsing
 * for the base path to apply. The container node is recreated at each document start.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.sheet.model.Relationship;
import com.quaviza.office.xlsx.workbook.Relationships;

import org.xml.sax.Attributes;

public class ExternalRelationshipsHandler extends XmlDocumentHandler {
    /**
     * The directory Target values are relative to. It is empty by default, so a target
     * "media/a.png" is joined as "/media/a.png".
     */
    private String basePath;

    public ExternalRelationshipsHandler(BaseColorParser document) {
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
            String mode = atts.getValue("TargetMode");
            String target = atts.getValue("Target");
            String id = atts.getValue("Id");
            String type = atts.getValue("Type");
            ele.putAttribute("Id", id);
            ele.putAttribute("Target", target);
            ele.putAttribute("Type", type);
            // TargetMode is optional, so it is stored only when it is present.
            if (mode != null) {
                ele.putAttribute("TargetMode", mode);
            }
            if (target != null) {
                // Example: base path "xl/worksheets" and target "../media/image1.png" give
                // "xl/worksheets/../media/image1.png", which is handed to resolvePath.
                String path = this.basePath + "/" + target;
                ele.putAttribute("Key_Path", OpenXmlConstants.resolvePath(path));
            }
            this.element.putChild(id, ele);
        }
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onDocumentStart() {
        this.element = new Relationships();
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
