/*
 * Parses group shape properties into a GroupShapeProperties node, copying only bwMode from the
 * element's attributes. Each child start chooses a parser by local name: one for the transform,
 * one for each fill kind (none, solid, gradient, picture, pattern and group fill), and the spare
 * handler for anything else. At each child end the result is stored under that child's local name,
 * so the transform and each fill get their own key.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GroupShapeProperties;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.ColorSchemeParser;
import com.quaviza.parser.drawing.EmptyElementParser;
import com.quaviza.parser.drawing.GradientFillParser;
import com.quaviza.parser.drawing.NoOpElementParser;
import com.quaviza.parser.drawing.PatternFillParser;

import org.xml.sax.Attributes;

public class GroupShapeProps extends ElementHandler 
{
    public GroupShapeProps(BaseColorParser document) 
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("xfrm"))
        {
            childHandler = new TransformHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("noFill"))
        {
            // noFill still gets a parser, so that when it returns a node the fill kind is recorded
            // under its tag name; grpFill is handled the same way further down.
            childHandler = new NoOpElementParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("solidFill"))
        {
            childHandler = new ColorSchemeParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("gradFill"))
        {
            childHandler = new GradientFillParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("blipFill"))
        {
            childHandler = new BlipFillHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("pattFill"))
        {
            childHandler = new PatternFillParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("grpFill"))
        {
            childHandler = new EmptyElementParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        XmlNode node = new GroupShapeProperties();
        element = node;

        // A missing bwMode leaves the attribute unset rather than empty.
        String value = atts.getValue("bwMode");
        if (value != null)
            node.putAttribute("bwMode", value);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) 
    {
        // Keying by localName means children with the same tag share a key; for example, two
        // solidFill elements both map to solidFill.
        XmlNode node = childHandler.getElement();
        if (node != null)
            element.putChild(localName, node);
    }
}
