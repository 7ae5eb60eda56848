/*
 * Reads the data points of a numCache element into a CellProtection node. Each pt child has its
 * idx attribute copied onto this node, and its content is parsed by a new PointValueHandler. When
 * the pt ends, that handler's node is added without a key, so each point is a separate entry.
 * Other children go to the spare handler, and their nodes are not kept.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.CellProtection;

import org.xml.sax.Attributes;

public class PointHandler extends ElementHandler {
    public PointHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            // idx is read from the same attributes that the PointValueHandler is then started
            // with.
            String val = atts.getValue("idx");
            if (val != null) {
                this.element.putAttribute("idx", val);
            }
            this.childHandler = new PointValueHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
            return;
        }
        this.childHandler = getSpareHandler();
        this.childHandler.beginElement(namespaceURI, localName, qName, atts);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        // Only pt children are collected; a null node from a point handler is skipped.
        if (child != null && localName.equalsIgnoreCase("pt")) {
            this.element.addChild(child);
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new CellProtection();
    }
}
