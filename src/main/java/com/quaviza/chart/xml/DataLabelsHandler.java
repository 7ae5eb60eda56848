/*
 * Builds the data-label settings of its element into a ThemePart node. The same six show flags
 * read by DataLabelFlagsHandler are copied from their val attributes onto this node. Each dLbl
 * child is parsed by its own DataLabelFlagsHandler, and all other children go to the spare
 * handler. When a handled child ends, its node is added without a key if it is a dLbl, so several
 * labels can coexist; otherwise it is stored under the child's local name.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.ThemePart;

import org.xml.sax.Attributes;

public class DataLabelsHandler extends ElementHandler {
    public DataLabelsHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        // Flags found directly under this element land on this node; the same flag names inside a
        // dLbl land on that label's own node instead.
        if (localName.equalsIgnoreCase("showLegendKey")) {
            String val = atts.getValue("val");
            if (val != null) {
                this.element.putAttribute("showLegendKey", val);
            }
        } else if (localName.equalsIgnoreCase("showVal")) {
            String val2 = atts.getValue("val");
            if (val2 != null) {
                this.element.putAttribute("showVal", val2);
            }
        } else if (localName.equalsIgnoreCase("showCatName")) {
            String val3 = atts.getValue("val");
            if (val3 != null) {
                this.element.putAttribute("showCatName", val3);
            }
        } else if (localName.equalsIgnoreCase("showSerName")) {
            String val4 = atts.getValue("val");
            if (val4 != null) {
                this.element.putAttribute("showSerName", val4);
            }
        } else if (localName.equalsIgnoreCase("showPercent")) {
            String val5 = atts.getValue("val");
            if (val5 != null) {
                this.element.putAttribute("showPercent", val5);
            }
        } else if (localName.equalsIgnoreCase("showBubbleSize")) {
            String val6 = atts.getValue("val");
            if (val6 != null) {
                this.element.putAttribute("showBubbleSize", val6);
            }
        } else if (localName.equalsIgnoreCase("dLbl")) {
            // A fresh handler per dLbl keeps each label's flags on a separate node.
            this.childHandler = new DataLabelFlagsHandler(this.document);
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
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new ThemePart();
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
        XmlNode child = this.childHandler.getElement();
        if (child != null) {
            // Two dLbl children therefore give two unkeyed entries rather than one entry under
            // "dLbl".
            if (localName.equalsIgnoreCase("dLbl")) {
                this.element.addChild(child);
            } else {
                this.element.putChild(localName, child);
            }
        }
    }
}
