/*
 * Parses a non-visual shape properties element into a TextBody2 node. nvPr goes to NvPropsNode,
 * cNvPr to the drawing handler, and anything else to the spare handler. Every non-null child
 * result is stored under the child's local name, spare-handler results included.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextBody2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NonVisualShapeProps extends ElementHandler
{
    public NonVisualShapeProps(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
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
        else
        {
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes atts)
    {
        // The element's attributes are not copied.
        element = new TextBody2();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        // Unlike GroupNvProps, nothing is filtered by the result's name, so an unexpected child
        // tag still gets its own key.
        if (node != null)
            element.putChild(localName, node);
    }
}
