/*
 * Turns one element carrying wR, hR, stAng and swAng attributes into a ArcTo node;
 * TextBodyHandler2 routes its arcTo children here. All the work happens when the element is
 * created: its attributes are copied onto the node. Nested elements and character data are
 * ignored, because onElementStart and onCharacters are empty.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.ArcTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class AlternateContentHandler extends ElementHandler {

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

    public AlternateContentHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        // A new node is made for each element, so one arc's values never reach the next. Each
        // attribute is copied only when present, so an arcTo without hR leaves no hR key at all.
        element = new ArcTo();
        //<a:arcTo wR="5519275" hR="3687446" stAng="18992400" swAng="4972800"/>
        String wR = atts.getValue("wR");
        String hR = atts.getValue("hR");
        String stAng = atts.getValue("stAng");
        String swAng = atts.getValue("swAng");
        if (wR != null) {
            element.putAttribute("wR", wR);
        }
        if (hR != null) {
            element.putAttribute("hR", hR);
        }
        if (stAng != null) {
            element.putAttribute("stAng", stAng);
        }
        if (swAng != null) {
            element.putAttribute("swAng", swAng);
        }
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();

        if (node != null) {
            // the child's result is not kept
        }
    }

}
