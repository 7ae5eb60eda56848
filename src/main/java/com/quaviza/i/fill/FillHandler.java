/*
 * Builds a ThemeElements node from its clrScheme and fmtScheme children; GradientFillHandler
 * routes themeElements here. clrScheme is parsed by a new IndexedValueHandler, fmtScheme by a new
 * TileRectHandler, and other children by a spare handler. Each result is stored under its local
 * name, so the colour scheme is found under clrScheme and the format scheme under fmtScheme.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.ThemeElements;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class FillHandler extends ElementHandler {

    public FillHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("clrScheme")) {
            childHandler = new IndexedValueHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("fmtScheme")) {
            childHandler = new TileRectHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new ThemeElements();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // A null result leaves the key absent rather than mapped to null.
            element.putChild(localName, node);
        }
    }
}
