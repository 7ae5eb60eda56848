/*
 * Parses shape properties into a ShapeProps node, copying bwMode from the element itself. Each
 * child is handed to a parser picked by its local name: the transform, one of the fill kinds, the
 * geometry, the outline or the effect list. When a child ends, its node is attached under that
 * local name, so the fill is stored under whichever fill element appeared, such as "solidFill" or
 * "gradFill". Unrecognized children go to the spare handler and are attached too if it returns a
 * node.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeProps;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.parser.drawing.ColorSchemeParser;
import com.quaviza.parser.drawing.EmptyElementParser;
import com.quaviza.parser.drawing.GradientFillParser;
import com.quaviza.parser.drawing.NoOpElementParser;
import com.quaviza.parser.drawing.PatternFillParser;
import com.quaviza.i.shape.BlipHandler;
import com.quaviza.i.line.LineHandler;

import org.xml.sax.Attributes;

public class ShapePropertiesHandler extends ElementHandler {

    public ShapePropertiesHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("xfrm")) {

            // transform
            childHandler = new TransformHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("noFill")) {

            // no fill
            childHandler = new NoOpElementParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("solidFill")) {

            // solid color
            childHandler = new ColorSchemeParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("gradFill")) {

            // gradient color
            childHandler = new GradientFillParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("blipFill")) {

            // picture
            childHandler = new BlipFillHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("pattFill")) {

            // pattern fill
            childHandler = new PatternFillParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("grpFill")) {

            // group fill
            childHandler = new EmptyElementParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("prstGeom")) {

            // preset geometry
            childHandler = new PresetGeometryParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("custGeom")) {

            // custom geometry
            childHandler = new BlipHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("ln")) {

            // outline
            childHandler = new LineHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("effectLst")) {

            // effect
            childHandler = new NamedElementHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        element = new ShapeProps();

        String bwMode = attributes.getValue("bwMode");

        if (bwMode != null) {

            element.putAttribute("bwMode", bwMode);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            element.putChild(localName, contentNode);
        }
    }
}
