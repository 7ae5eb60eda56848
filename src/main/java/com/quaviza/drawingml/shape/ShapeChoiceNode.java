/*
 * Parses an element's OLE object, control, shape or picture children into a TextSpacing node.
 * oleObj and control go to OleObjectNode, sp to ShapeParser, pic to PictureParser, and anything
 * else to the spare handler. Each non-null result is stored under its child's local name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class ShapeChoiceNode extends ElementHandler
{
    public ShapeChoiceNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("oleObj")
            || localName.equalsIgnoreCase("control"))
        {
            childHandler = new OleObjectNode(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equals("sp"))
        {
            // Unlike the other tests, sp is matched case-sensitively, so a tag spelled SP goes to
            // the spare handler instead.
            childHandler = new ShapeParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else if (localName.equalsIgnoreCase("pic"))
        {
            childHandler = new PictureParser(document);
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
        element = new com.quaviza.ooxml.dml.TextSpacing();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        // oleObj and control results both come from OleObjectNode but are keyed by their own tags;
        // for example, a control lands under control.
        XmlNode choice = childHandler.getElement();
        if (choice != null)
            element.putChild(localName, choice);
    }
}
