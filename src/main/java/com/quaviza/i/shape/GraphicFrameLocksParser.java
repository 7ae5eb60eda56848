/*
 * Gathers the pt children of an element into a LineTo node; TextBodyHandler2 routes its lnTo
 * children here. Each pt becomes a Point2 holding x and y, appended in document order. Any other
 * child is passed to a spare handler, and its result is read on end but not stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.LineTo;
import com.quaviza.geometry.Point2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicFrameLocksParser extends ElementHandler {

    public GraphicFrameLocksParser(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            Point2 customGeometry = new Point2();
            String x = atts.getValue("x");
            String y = atts.getValue("y");
            // Both coordinates are set unconditionally, so a pt that has x but no y passes null
            // for y.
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
        element = new LineTo();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
