/*
 * Parses an nvPr element into a TextRun2 node that carries its isPhoto and userDrawn attributes
 * and, when present, the placeholder parsed from a ph child.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextRun2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NvPropsNode extends ElementHandler
{
    public NvPropsNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("ph"))
        {
            // PlaceholderParser, not PlaceholderNode, parses ph here.
            childHandler = new PlaceholderParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            // Children other than ph go to the spare handler, and onElementEnd discards their
            // results unless they are named ph.
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        XmlNode node = new TextRun2();
        element = node;

        String isPhoto = atts.getValue("isPhoto");
        String userDrawn = atts.getValue("userDrawn");

        // Each attribute is copied only when present, so an absent flag stays absent instead of
        // being stored with some default.
        if (isPhoto != null)
            node.putAttribute("isPhoto", isPhoto);

        if (userDrawn != null)
            node.putAttribute("userDrawn", userDrawn);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            if (node.name.equalsIgnoreCase("ph")) 
                element.putChild("ph", node);
        }
    }
}
