/*
 * Gathers the pt children of an element into a QuadBezierTo node; TextBodyHandler2 routes its
 * quadBezTo children here. Each pt becomes a Point2 appended in document order, so the first pt is
 * child 0 and the second is child 1. Other children go to a spare handler whose result is not
 * stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.Point2;
import com.quaviza.layout.QuadBezierTo;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class CxnSpHandler extends ElementParser {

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
            customGeometry.setAttribute("x", x);
            customGeometry.setAttribute("y", y);
            currentNode.addChild(customGeometry);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }

    }

    @Override
    public void onElementCreate(String namespaceURI, String localName, String name,
            Attributes atts) {
        currentNode = new QuadBezierTo();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
