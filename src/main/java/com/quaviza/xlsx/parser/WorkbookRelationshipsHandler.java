/*
 * Reads the workbook's relationships into a PackageRelationships node, with each Relationship
 * keyed by its Id. The styles, sharedStrings and theme relationships are also stored under the
 * fixed keys TAG_Key_Styles, TAG_Key_SharedStrings and TAG_Key_Theme, so they can be looked up
 * without their Id. Key_Path is built from Target relative to the base path given to setPath, and
 * an absent or empty Target gets no Key_Path.
 */
package com.quaviza.xlsx.parser;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.XmlDocumentHandler;
import com.quaviza.sheet.model.OpenXmlConstants;
import com.quaviza.sheet.model.PackageRelationships;
import com.quaviza.sheet.model.Relationship;

import org.xml.sax.Attributes;

public class WorkbookRelationshipsHandler extends XmlDocumentHandler {
    private String basePath;

    public WorkbookRelationshipsHandler(BaseColorParser document) {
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
            if (target != null && !target.isEmpty()) {
                // Make the target relative to the base path
                String path = target;
                // With base path "xl": "/xl/styles.xml" loses its leading slash and becomes
                // "xl/styles.xml"; "xl/styles.xml" is kept as it is; "styles.xml" becomes
                // "xl/styles.xml". Every result then goes through resolvePath.
                if (path.startsWith("/" + this.basePath + "/")) {
                    path = path.substring(1);
                } else if (!target.startsWith(this.basePath + "/")) {
                    path = this.basePath + "/" + path;
                }
                ele.putAttribute("Key_Path", OpenXmlConstants.resolvePath(path));
            }
            // The entry is stored under its Id first; a matching type then also places the same
            // node under a fixed key.
            this.element.putChild(id, ele);
            // Type is compared ignoring case, and a null Type matches none of the three keys.
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles")) {
                this.element.putChild("TAG_Key_Styles", ele);
            }
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings")) {
                this.element.putChild("TAG_Key_SharedStrings", ele);
            }
            if (type != null && type.equalsIgnoreCase("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme")) {
                this.element.putChild("TAG_Key_Theme", ele);
            }
        }
    }

    @Override // com.quaviza.parser.XmlDocumentHandler
    public void onDocumentStart() {
        this.element = new PackageRelationships();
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
