/*
 * Builds a LineStyleList node with one child per ln element, each parsed by a new LineHandler;
 * TileRectHandler routes its lnStyleLst children here. Other children go to a spare handler, and
 * every non-null result from either handler is appended in document order. Unlike its neighbours,
 * this class extends IndexedAttributeParser rather than ElementHandler, but it overrides the same
 * four callbacks.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.LineStyleList;
import com.quaviza.i.line.LineHandler;
import com.quaviza.parser.drawing.IndexedAttributeParser;

import org.xml.sax.Attributes;

/**
 * Parses {@code <lnStyleLst>}.
 */
public class ColorChangeHandler extends IndexedAttributeParser {

    public ColorChangeHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("ln")) {
            childHandler = new LineHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new LineStyleList();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            element.addChild(node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
