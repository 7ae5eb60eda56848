/*
 * Parses a paragraph into a TextParagraph node. Its ordinary children are the runs, line breaks
 * and fields in document order, while paragraph properties and end-of-paragraph run properties are
 * held under keys. Each child start chooses a handler by local name, and each child end either
 * keys or appends that handler's result.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextParagraph;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ParagraphNode extends ElementHandler 
{
    public ParagraphNode(BaseColorParser document) 
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("pPr"))
        {
            childHandler = new BodyParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("r"))
        {
            childHandler = new RunParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("br"))
        {
            // Line breaks are parsed by RunContainerHandler, so they sit among the runs as
            // appended children.
            childHandler = new RunContainerHandler(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("fld"))
        {
            childHandler = new FieldNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("endParaRPr"))
        {
            childHandler = new EndParaRunPropsNode(document);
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
        element = new TextParagraph();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) 
    {
        XmlNode node = childHandler.getElement();
        if (node != null) 
        {
            // The pPr test checks the result's name, while the endParaRPr test checks the tag
            // name. For example, an endParaRPr tag yields a RunStyle whose own name is never
            // checked, and it is still keyed as endParaRPr.
            if (node.name.equalsIgnoreCase("pPr") || localName.equalsIgnoreCase("endParaRPr")) 
                element.putChild(localName, node);
            else
                element.addChild(node);
        }
    }
}
