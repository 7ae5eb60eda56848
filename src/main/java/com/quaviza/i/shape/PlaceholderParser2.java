/*
 * Gathers the pt children of an element into a MoveTo node; TextBodyHandler2 routes its moveTo
 * children here. Each pt becomes a Point2 appended in document order. Every other child is handed
 * to a spare handler whose result is not stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.Point2;
import com.quaviza.geometry.MoveTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class PlaceholderParser2 extends ElementHandler {

    public PlaceholderParser2(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            Point2 node = new Point2();
            String x = atts.getValue("x");
            String y = atts.getValue("y");
            // There are no null checks here: a pt lacking x or y passes null to setAttribute for
            // that key, unlike the optional attributes copied elsewhere in this package.
            node.putAttribute("x", x);
            node.putAttribute("y", y);
            element.addChild(node);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new MoveTo();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
