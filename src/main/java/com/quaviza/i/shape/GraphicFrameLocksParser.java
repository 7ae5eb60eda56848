/*
 * Gathers the pt children of an element into a LayoutStyle node; TextBodyHandler2 routes its lnTo
 * children here. Each pt becomes a Point2 holding x and y, appended in document order. Any other
 * child is passed to a spare handler, and its result is read on end but not stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.LayoutStyle;
import com.quaviza.layout.Point2;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class GraphicFrameLocksParser extends ElementParser {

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
        currentNode = new LayoutStyle();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
