/*
 * Reads the display flags of a single data label into attributes of a StylesPart node. Six flag
 * elements are recognised: showLegendKey, showVal, showCatName, showSerName, showPercent and
 * showBubbleSize. Each one copies its val attribute under its own element name. Other children are
 * passed to the spare handler, but onElementEnd keeps none of their output, so the node carries
 * only flag attributes. DataLabelsHandler creates one of these for each dLbl child.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.StylesPart;

import org.xml.sax.Attributes;

public class DataLabelFlagsHandler extends ElementHandler {
    public DataLabelFlagsHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
        // Example: a showVal child with val "1" sets the attribute showVal to "1". Without val,
        // nothing is set, but the method still returns, so a flag element never reaches the spare
        // handler.
        if (localName.equalsIgnoreCase("showLegendKey")) {
            String val = atts.getValue("val");
            if (val != null) {
                this.element.putAttribute("showLegendKey", val);
                return;
            }
            return;
        } else if (localName.equalsIgnoreCase("showVal")) {
            String val2 = atts.getValue("val");
            if (val2 != null) {
                this.element.putAttribute("showVal", val2);
                return;
            }
            return;
        } else if (localName.equalsIgnoreCase("showCatName")) {
            String val3 = atts.getValue("val");
            if (val3 != null) {
                this.element.putAttribute("showCatName", val3);
                return;
            }
            return;
        } else if (localName.equalsIgnoreCase("showSerName")) {
            String val4 = atts.getValue("val");
            if (val4 != null) {
                this.element.putAttribute("showSerName", val4);
                return;
            }
            return;
        } else if (localName.equalsIgnoreCase("showPercent")) {
            String val5 = atts.getValue("val");
            if (val5 != null) {
                this.element.putAttribute("showPercent", val5);
                return;
            }
            return;
        } else if (localName.equalsIgnoreCase("showBubbleSize")) {
            String val6 = atts.getValue("val");
            if (val6 != null) {
                this.element.putAttribute("showBubbleSize", val6);
                return;
            }
            return;
        }
        // Reached only for elements that are not one of the six flags.
        this.childHandler = getSpareHandler();
        this.childHandler.beginElement(namespaceURI, localName, qName, atts);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
    }

    /**
     * Left empty, so nodes built by the spare handler for nested children are never attached.
     */
    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new StylesPart();
    }
}
