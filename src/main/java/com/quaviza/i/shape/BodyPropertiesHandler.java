/*
 * Gathers the pt children of an element into a CubicBezierTo node; TextBodyHandler2 routes its
 * cubicBezTo children here. Each pt becomes a Point2 appended in document order, so the points
 * keep the sequence they have in the file. Any other child goes to a spare handler whose result is
 * not stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.Point2;
import com.quaviza.geometry.CubicBezierTo;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BodyPropertiesHandler extends ElementHandler {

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
        element = new CubicBezierTo();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
