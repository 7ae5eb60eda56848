/*
 * Reads a marker element into a NumberFormat2 node. Its symbol child only contributes its val
 * attribute, stored as "symbol". Every other child is passed to the spare handler, and once it
 * ends, that handler's node, if any, is stored under the child's local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.NumberFormat2;

import org.xml.sax.Attributes;

public class MarkerHandler extends ElementHandler {
    public MarkerHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        // Both branches return, so a symbol element is never handed to the spare handler, even
        // when it lacks val.
        if (localName.equalsIgnoreCase("symbol")) {
            String val = atts.getValue("val");
            if (val != null) {
                this.element.putAttribute("symbol", val);
                return;
            }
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
        // This also runs after a symbol child, which started no handler of its own.
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            this.element.putChild(localName, child);
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new NumberFormat2();
    }
}
