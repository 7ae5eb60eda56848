/*
 * Parses a group's non-visual properties into a ShapeProperties node holding up to three keyed
 * children: cNvPr, cNvGrpSpPr and nvPr. Each child start picks a handler by local name, ignoring
 * case. At the child's end, the result is kept only when its own name is one of those three.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ShapeProperties;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GroupNvProps extends ElementHandler
{
    public GroupNvProps(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("cNvPr"))
        {
            childHandler = new NonVisualDrawingHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("cNvGrpSpPr"))
        {
            // cNvGrpSpPr goes to EmptyHandler, and its result is stored only if that handler
            // returns a non-null node named cNvGrpSpPr.
            childHandler = new EmptyHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("nvPr"))
        {
            childHandler = new NvPropsNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            // A spare-handler result is stored only if it carries one of the three names;
            // otherwise it is dropped.
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        element = new ShapeProperties();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            if (node.name.equalsIgnoreCase("cNvPr"))
                element.putChild("cNvPr", node);
            else if (node.name.equalsIgnoreCase("cNvGrpSpPr"))
                element.putChild("cNvGrpSpPr", node);
            else if (node.name.equalsIgnoreCase("nvPr"))
                element.putChild("nvPr", node);
                
        }
    }
}
