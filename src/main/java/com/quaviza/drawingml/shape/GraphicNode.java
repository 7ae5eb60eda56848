/*
 * Parses a graphic wrapper and yields an empty GraphicData node, or, once a graphicData child has
 * been parsed, the node built by GraphicDataNode in its place.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GraphicData;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicNode extends ElementHandler
{
    public GraphicNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("graphicData"))
        {
            childHandler = new GraphicDataNode(document);
            childHandler.beginElement(uri, localName, name, atts);

        }
    }

    /**
     * Text directly inside graphic is ignored.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length)
    {
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        // This empty GraphicData is what callers get when no graphicData child is parsed.
        element = new GraphicData();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            // the parsed graphicData node takes the place of this element
            element = node;
        }
    }
}
