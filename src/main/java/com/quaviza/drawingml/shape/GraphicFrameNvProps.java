/*
 * Parses the non-visual properties of a graphic frame into a NonVisualGraphicFrameProperties node.
 * Each child start tag is matched by local name, ignoring case. cNvPr goes to a drawing handler,
 * nvPr to NvPropsNode and cNvGraphicFramePr to a locks handler, and everything else goes to the
 * spare handler.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.NonVisualGraphicFrameProperties;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicFrameNvProps extends ElementHandler
{
    public GraphicFrameNvProps(BaseColorParser document)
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
        else if (localName.equalsIgnoreCase("nvPr"))
        {
            childHandler = new NvPropsNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("cNvGraphicFramePr"))
        {
            // The locks handler's result is kept only if it comes back named cNvGraphicFramePr.
            childHandler = new GraphicFrameLocksHandler(document);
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
        // No attributes of the element are copied onto this node.
        element = new NonVisualGraphicFrameProperties();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        // childHandler is the handler chosen at the most recent child start, so each end collects
        // the result of the child that just closed.
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            // Only nodes named cNvPr, nvPr or cNvGraphicFramePr are stored. Results with any other
            // name are dropped, whichever handler produced them.
            if (node.name.equalsIgnoreCase("cNvPr")) 
                element.putChild("cNvPr", node);
            else if (node.name.equalsIgnoreCase("nvPr"))
                element.putChild("nvPr", node);
            else if (node.name.equalsIgnoreCase("cNvGraphicFramePr"))
                element.putChild("cNvGraphicFramePr", node);

        }
    }
}
