/*
 * Parses a series value reference into an AutoFilter node, keeping only its numRef child. The
 * numRef goes to a NumCacheHandler, which hands numCache on to PointHandler, so the stored
 * "numRef" node holds the cached points beneath it. Any other child is started on the spare
 * handler, and its node is dropped when it ends.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.AutoFilter;

import org.xml.sax.Attributes;

public class SeriesRefHandler extends ElementHandler {
    public SeriesRefHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("numRef")) {
            this.childHandler = new NumCacheHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
            return;
        }
        this.childHandler = getSpareHandler();
        this.childHandler.beginElement(namespaceURI, localName, qName, atts);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new AutoFilter();
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            // Only a numRef result is attached, under the fixed key "numRef".
            if (localName.equalsIgnoreCase("numRef")) {
                this.element.putChild("numRef", child);
            }
        }
    }
}
