/*
 * Assembles a ShapeBase from three parts of a shape element: the non-visual connector properties
 * (nvCxnSpPr), the shape properties (spPr) and the style. Each part is parsed by its own handler.
 * Every other child goes to the spare handler and is discarded when it ends, because onElementEnd
 * attaches a node only if its name matches one of those three.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeBase;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeHandler extends ElementHandler {

    public ShapeHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        // Only the connector form of the non-visual properties is matched here. Any other element
        // name falls through to the spare handler.
        if (localName.equalsIgnoreCase("nvCxnSpPr")) {

            childHandler = new NonVisualShapeProps(document);
            childHandler.beginElement(uri, localName, name, attributes);

        } else if (localName.equalsIgnoreCase("spPr")) {

            // shape properties
            childHandler = new ShapePropertiesHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("style")) {

            // shape style
            childHandler = new ShapeStyleHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        this.element = new ShapeBase();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        // A child that produced no node leaves the shape unchanged.
        if (contentNode == null) {

            return;
        }

        // Keys come from the node's own name rather than from the ending element, so the node
        // stored under "spPr" is the one ShapePropertiesHandler built.
        if (contentNode.name.equalsIgnoreCase("nvCxnSpPr")) {

            element.putChild("nvCxnSpPr", contentNode);
        } else if (contentNode.name.equalsIgnoreCase("spPr")) {

            element.putChild("spPr", contentNode);
        } else if (contentNode.name.equalsIgnoreCase("style")) {

            element.putChild("style", contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
