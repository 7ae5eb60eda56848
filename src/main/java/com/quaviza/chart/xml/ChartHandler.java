/*
 * Builds the node for a chart element by routing its children to dedicated handlers. plotArea goes
 * to ChartTypeHandler, title to TitleHandler, legend to IgnoreHandler, and anything else to the
 * spare handler. Each handler is started on the same start event, so it sees the child's
 * attributes. When the child ends, the node its handler reports, if not null, is stored on this
 * CellAlignment node under the child's local name; for example, the plot area is stored under
 * "plotArea".
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.CellAlignment;

import org.xml.sax.Attributes;

public class ChartHandler extends ElementHandler {
    public ChartHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        if (localName.equalsIgnoreCase("plotArea")) {
            this.childHandler = new ChartTypeHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("title")) {
            this.childHandler = new TitleHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
        } else if (localName.equalsIgnoreCase("legend")) {
            // The legend's contents are not read: IgnoreHandler does nothing with them, so only
            // its empty node can reach this chart node.
            this.childHandler = new IgnoreHandler(this.document);
            this.childHandler.beginElement(namespaceURI, localName, qName, atts);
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
            this.element.putChild(localName, child);
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        // A new node is created for each chart element, and the children collected in onElementEnd
        // are attached to it.
        this.element = new CellAlignment();
    }
}
