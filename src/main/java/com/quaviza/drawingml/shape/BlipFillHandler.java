/*
 * Builds a BlipFill node for a picture fill element. createElement copies the dpi and rotWithShape
 * attributes. onElementStart hands each nested element to a parser chosen by its local name, and
 * onElementEnd files the node that parser built as a child of the BlipFill. Elements with no
 * dedicated parser go to the spare handler, so unknown content is still consumed by a handler.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.BlipFill;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.FillRectParser;
import com.quaviza.parser.drawing.RectParser;
import com.quaviza.parser.drawing.TileParser;

import org.xml.sax.Attributes;

public class BlipFillHandler extends ElementHandler {
    public BlipFillHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        // Name matching ignores case throughout, so "Blip" and "blip" both reach BlipHandler.
        if (localName.equalsIgnoreCase("blip")) {

            childHandler = new BlipHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("srcRect")) {

            // source rect
            childHandler = new RectParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("stretch")) {

            // stretch
            childHandler = new FillRectParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("tile")) {

            // tile
            childHandler = new TileParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        // Attributes missing from the XML are not stored at all, rather than being stored as null
        // or empty.
        element = new BlipFill();

        String dpi = attributes.getValue("dpi");

        if (dpi != null) {

            element.putAttribute("dpi", dpi);
        }

        String rotWithShape = attributes.getValue("rotWithShape");

        if (rotWithShape != null) {

            element.putAttribute("rotWithShape", rotWithShape);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            // The blip child is keyed by the node's own name. Every other child is keyed by the
            // local name of the element that just ended, so a finished stretch element is stored
            // under "stretch".
            if (contentNode.name.equalsIgnoreCase("blip")) {

                element.putChild("blip", contentNode);
            } else {

                element.putChild(localName, contentNode);
            }
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
