/*
 * Parses an OLE object element into a TextStyle node with all of the element's attributes copied.
 * It keeps the embedded pic child under the pic key and ignores every other child.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextStyle;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class OleObjectNode extends ElementHandler
{
    public OleObjectNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        if (localName.equalsIgnoreCase("pic"))
        {
            childHandler = new PictureParser(document);
            childHandler.beginElement(uri, localName, name, atts);
        }
        else
        {
            // Non-pic children go to the spare handler, but their results fail the name check in
            // onElementEnd and are dropped.
            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, atts);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        element = new TextStyle();
        copyAttributes(atts);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode oleObject = childHandler.getElement();
        if (oleObject != null)
        {
            // ShapeChoiceNode also sends control elements here, so a control's pic is stored the
            // same way.
            if (oleObject.name.equalsIgnoreCase("pic"))
               element.putChild("pic", oleObject);
        }
    }
}
