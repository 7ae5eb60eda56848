/*
 * Builds a ShapeStyle from the four style references of a shape. lnRef, fillRef, effectRef and
 * fontRef each get their own StyleRefHandler. Each finished reference is stored under the local
 * name of its element, so the four stay separate. Other children are parsed by the spare handler
 * and attached the same way when they yield a node.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeStyle;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeStyleHandler extends ElementHandler {

    public ShapeStyleHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        // The four branches differ only in the name they match. A fresh handler per reference
        // means each one builds its own StyleRef node.
        if (localName.equalsIgnoreCase("lnRef")) {

            // line
            childHandler = new StyleRefHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("fillRef")) {

            // fill
            childHandler = new StyleRefHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("effectRef")) {

            // effect
            childHandler = new StyleRefHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("fontRef")) {

            // font
            childHandler = new StyleRefHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        }  else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        // No attributes of the style element are read; all its content comes from its children.
        element = new ShapeStyle();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            element.putChild(localName, contentNode);
        }
    }
}
