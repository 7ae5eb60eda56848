/*
 * Each child start selects a handler by local name, ignoring case. Each child end stores the
 * handler's non-null result under that child's local name, with no check on the result's own name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextField;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a TextField node from nvPr, cNvPr and cNvSpPr children.
 */
public class ShapeNode extends ElementHandler
{
    public ShapeNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        // nvPr uses the same NvPropsNode as group and frame properties, so placeholder data is
        // parsed the same way here.
        if (localName.equalsIgnoreCase("nvPr"))
        {
            childHandler = new NvPropsNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("cNvPr"))
        {
            childHandler = new NonVisualDrawingHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("cNvSpPr"))
        {
            // cNvSpPr is parsed by NonVisualShapeHandler.
            childHandler = new NonVisualShapeHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            // Spare-handler results are stored too, so an unrecognized child still adds a key
            // named after its tag.
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        // No attributes of the element are copied onto the TextField.
        element = new TextField();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
            element.putChild(localName, node);
    }
}
