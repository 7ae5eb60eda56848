/*
 * Builds the node for a bar chart element from its children. Each ser child is parsed by a new
 * SeriesHandler, and each dLbls child by a DataLabelsHandler. The barDir and grouping children
 * only copy their val attribute onto this node. Any other child goes to the handler from
 * getSpareHandler. When a child ends, the node its handler reports is attached here: series are
 * added without a key, and everything else is stored under the child's local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.FontPart;

import org.xml.sax.Attributes;

public class BarChartHandler extends ElementHandler {
    public BarChartHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        // Names are compared ignoring case, so "SER" starts a series just as "ser" does.
        if (localName.equalsIgnoreCase("ser")) {
            this.childHandler = new SeriesHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("dLbls")) {
            this.childHandler = new DataLabelsHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("barDir")) {
            // SAX returns null for a missing attribute; in that case the attribute is left unset
            // on the node rather than stored as null.
            String val = atts.getValue("val");
            if (val != null) {
                this.element.putAttribute("barDir", val);
            }
        } else if (localName.equalsIgnoreCase("grouping")) {
            String val2 = atts.getValue("val");
            if (val2 != null) {
                this.element.putAttribute("grouping", val2);
            }
        } else {
            this.childHandler = getSpareHandler();
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            // Series go through addChild instead of putChild, so a chart with three ser children
            // keeps three separate entries rather than one under the key "ser".
            if (localName.equalsIgnoreCase("ser")) {
                this.element.addChild(child);
            } else {
                this.element.putChild(localName, child);
            }
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new FontPart();
    }
}
