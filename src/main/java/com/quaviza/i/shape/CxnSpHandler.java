/*
 * Gathers the pt children of an element into a QuadBezierTo node; TextBodyHandler2 routes its
 * quadBezTo children here. Each pt becomes a Point2 appended in document order, so the first pt is
 * child 0 and the second is child 1. Other children go to a spare handler whose result is not
 * stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.Point2;
import com.quaviza.geometry.QuadBezierTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class CxnSpHandler extends ElementHandler {

    public CxnSpHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            Point2 customGeometry = new Point2();
            String x = atts.getValue("x");
            String y = atts.getValue("y");
            // x and y are copied with no null check, so a coordinate absent from the pt reaches
            // setAttribute as null.
            customGeometry.putAttribute("x", x);
            customGeometry.putAttribute("y", y);
            element.addChild(customGeometry);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }

    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new QuadBezierTo();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
