/*
 * Builds a Theme node from an element's children: themeElements is parsed by a new FillHandler and
 * anything else by a spare handler. Each non-null result is stored on the Theme under its local
 * name. The colour and format schemes therefore sit two levels down, under themeElements and then
 * under clrScheme or fmtScheme.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.Theme;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GradientFillHandler extends ElementHandler {

    public GradientFillHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("themeElements")) {
            childHandler = new FillHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new Theme();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            element.putChild(localName, node);
        }
    }
}
