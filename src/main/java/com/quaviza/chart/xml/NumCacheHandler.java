/*
 * Parses the numRef element that SeriesRefHandler hands over and keeps only its numCache child.
 * The numCache points are read by a PointHandler and the result is stored under "numCache" on a
 * CellFormat node. Other children are started on the spare handler, but their nodes are not kept
 * when they end.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.CellFormat;

import org.xml.sax.Attributes;

public class NumCacheHandler extends ElementHandler {
    public NumCacheHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("numCache")) {
            this.childHandler = new PointHandler(this.document);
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
        if (child != null) {
            // The name check means only the numCache result is attached; nodes from spare-handled
            // siblings are discarded.
            if (localName.equalsIgnoreCase("numCache")) {
                this.element.putChild("numCache", child);
            }
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new CellFormat();
    }
}
