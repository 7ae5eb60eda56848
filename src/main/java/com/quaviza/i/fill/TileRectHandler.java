/*
 * Builds a FormatScheme node from an element's style lists; FillHandler routes its fmtScheme
 * children here. fillStyleLst and bgFillStyleLst are both parsed by a new ColorHandler, lnStyleLst
 * by a new ColorChangeHandler, and anything else by a spare handler. Each result is stored under
 * its element's local name.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.FormatScheme;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TileRectHandler extends ElementHandler {

    public TileRectHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("fillStyleLst")) {
            childHandler = new ColorHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("bgFillStyleLst")) {
            childHandler = new ColorHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("lnStyleLst")) {
            childHandler = new ColorChangeHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new FormatScheme();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // Keying by local name keeps the two fill lists apart, since both are built by
            // ColorHandler. One lands under fillStyleLst and the other under bgFillStyleLst.
            element.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
