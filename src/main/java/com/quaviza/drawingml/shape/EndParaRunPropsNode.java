/*
 * Builds a RunStyle node for the element that ParagraphNode routes as endParaRPr, keeping only its
 * sz attribute. Each child element goes to the handler from getSpareHandler(), and that handler's
 * result is nested under the child's local name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.RunStyle;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class EndParaRunPropsNode extends ElementHandler
{
    public EndParaRunPropsNode(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name,
        Attributes atts)
    {
        childHandler = getSpareHandler();
        childHandler.beginElement(uri, localName, name, atts);
    }

    @Override
    public void createElement(String uri, String localName, String name,
        Attributes atts)
    {
        XmlNode node = new RunStyle();
        element = node;

        // No other attribute is copied, and an absent sz leaves the node with no sz entry at all.
        String value = atts.getValue("sz");
        if (value != null)
            node.putAttribute("sz", value);
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode rPr = childHandler.getElement();
        if (rPr != null)
            element.putChild(localName, rPr);
    }
}
