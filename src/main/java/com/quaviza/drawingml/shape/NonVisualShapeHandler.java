/*
 * Records non-visual shape properties in a TableCellNode. The txBox attribute is copied when
 * present. A spLocks child is parsed by ShapeLocksParser and any other child by the spare handler.
 * Each finished child is attached under the local name of its element.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TableCellNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NonVisualShapeHandler extends ElementHandler {

    public NonVisualShapeHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("spLocks")) {

            childHandler = new ShapeLocksParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        // txBox is kept as its raw string; no boolean parsing is done here.
        element = new TableCellNode();

        String txBox = attributes.getValue("txBox");

        if (txBox != null) {

            element.putAttribute("txBox", txBox);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            element.putChild(localName, contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
