/*
 * Parses a graphicFrame into a GraphicFrame node with up to three keyed children: the non-visual
 * properties, the transform and the graphic. Each child start selects a handler by local name,
 * ignoring case. Each child end files that handler's result according to the result's own name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GraphicFrame;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicFrameNode extends ElementHandler
{
    public GraphicFrameNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("nvGraphicFramePr"))
        {
            childHandler = new GraphicFrameNvProps(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("xfrm"))
        {
            childHandler = new TransformHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("graphic"))
        {
            childHandler = new GraphicNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    /**
     * Text directly inside the frame is ignored.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length)
    {
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        element = new GraphicFrame();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            // Two names map to the graphic key because GraphicNode swaps in GraphicDataNode's node
            // whenever a graphicData child was parsed, and that node is named graphicData. Results
            // with any other name are dropped.
            if (node.name.equalsIgnoreCase("nvGraphicFramePr"))
                element.putChild("nvGraphicFramePr", node);
            else if (node.name.equalsIgnoreCase("xfrm"))
                element.putChild("xfrm", node);
            else if (node.name.equalsIgnoreCase("graphicData"))
                element.putChild("graphic", node);
            else if (node.name.equalsIgnoreCase("graphic"))
                element.putChild("graphic", node);
        }
    }
}
