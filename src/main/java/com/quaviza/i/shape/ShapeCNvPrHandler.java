/*
 * Builds a PathList node holding one child per path element; BlipHandler routes its pathLst
 * children here. Each path is parsed by a fresh TextBodyHandler2 and any other child by a spare
 * handler. The non-null result of either is appended in document order.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.PathList;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeCNvPrHandler extends ElementHandler {

    public ShapeCNvPrHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("path")) {
            childHandler = new TextBodyHandler2(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new PathList();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        // Spare-handler results are appended too, so not every child here comes from a path
        // element.
        if (node != null) {
            element.addChild(node);
        }
    }

}
