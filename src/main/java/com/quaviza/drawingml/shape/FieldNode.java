/*
 * Parses a fld element into a TextRun node and copies the element's attributes in createElement.
 * Each child start picks a handler by local name, and each child end files that handler's result.
 * pPr and rPr results are stored as keyed children, while t results are appended, so several t
 * elements accumulate in document order.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class FieldNode extends ElementHandler
{
    public FieldNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        // Names are matched ignoring case, so a tag spelled PPR also reaches BodyParser.
        if (localName.equalsIgnoreCase("pPr"))
        {
            childHandler = new BodyParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("rPr"))
        {
            childHandler = new RunPropertiesParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("t"))
        {
            childHandler = new TextRunHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }

    }

    /**
     * Character data directly inside the field is ignored, so text reaches the node only through t
     * children.
     */
    @Override
    public void onCharacters(char[] ch, int start, int length)
    {
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        element = new com.quaviza.ooxml.dml.TextRun();
        copyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode node = childHandler.getElement();
        if (node != null)
        {
            // Dispatch uses the result's own name, not the tag, so a spare-handler result whose
            // name is none of these three is dropped.
            if (node.name.equalsIgnoreCase("pPr"))
                element.putChild("pPr", node);
            else if (node.name.equalsIgnoreCase("rPr"))
                element.putChild("rPr", node);
            else if (node.name.equalsIgnoreCase("t"))
                element.addChild(node);
        }
    }
}
