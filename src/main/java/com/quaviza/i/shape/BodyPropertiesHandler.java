/*
 * Gathers the pt children of an element into a TextConfig node; TextBodyHandler2 routes its
 * cubicBezTo children here. Each pt becomes a Point2 appended in document order, so the points
 * keep the sequence they have in the file. Any other child goes to a spare handler whose result is
 * not stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.Point2;
import com.quaviza.layout.TextConfig;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class BodyPropertiesHandler extends ElementParser {

    public BodyPropertiesHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("pt")) {
            Point2 customGeometry = new Point2();
            String x = atts.getValue("x");
            String y = atts.getValue("y");
            // x and y are set without a null check, so a pt lacking either one passes null to
            // setAttribute.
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
        currentNode = new TextConfig();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
