/*
 * Reads a 2D transform into a Transform node, taking rot, flipH and flipV from the element's
 * attributes. The off, ext, chOff and chExt children are turned directly into small XmlNode
 * children that hold their coordinate attributes, with no separate child handler. Other children
 * go to the spare handler, and what they produce is not attached because onElementEnd does
 * nothing.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.Transform;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TransformHandler extends ElementHandler {

    public TransformHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("off")) {

            // Offsets and extents are copied as the raw strings from the XML, without unit
            // conversion.
            XmlNode offsetNode = new XmlNode();

            // offset
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");

            offsetNode.putAttribute("x", x);
            offsetNode.putAttribute("y", y);

            element.putChild("off", offsetNode);
        } else if (localName.equalsIgnoreCase("ext")) {

            XmlNode extentNode = new XmlNode();

            // extent
            String cx = attributes.getValue("cx");
            String cy = attributes.getValue("cy");

            extentNode.putAttribute("cx", cx);
            extentNode.putAttribute("cy", cy);

            element.putChild("ext", extentNode);
        } else if (localName.equalsIgnoreCase("chOff")) {

            XmlNode childOffsetNode = new XmlNode();

            // child offset
            String x = attributes.getValue("x");
            String y = attributes.getValue("y");

            childOffsetNode.putAttribute("x", x);
            childOffsetNode.putAttribute("y", y);

            element.putChild("chOff", childOffsetNode);
        } else if (localName.equalsIgnoreCase("chExt")) {

            XmlNode childExtentNode = new XmlNode();

            // child extent
            String cx = attributes.getValue("cx");
            String cy = attributes.getValue("cy");

            childExtentNode.putAttribute("cx", cx);
            childExtentNode.putAttribute("cy", cy);

            element.putChild("chExt", childExtentNode);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        element = new Transform();

        String rot   = attributes.getValue("rot");
        String flipH = attributes.getValue("flipH");
        String flipV = attributes.getValue("flipV");

        // Each attribute is stored only when present, so a transform element without rot, flipH or
        // flipV yields a Transform with no attributes.
        if (rot != null) {

            element.putAttribute("rot", rot);
        }

        if (flipH != null) {

            element.putAttribute("flipH", flipH);
        }

        if (flipV != null) {

            element.putAttribute("flipV", flipV);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {


    }
}
