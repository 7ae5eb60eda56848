/*
 * Gathers the gd entries of an element into a PageTextLayout node; BlipHandler routes its gdLst
 * children here. Each gd becomes a ShaderSpan with its name and fmla, appended in document order.
 * Other children go to a spare handler whose result is dropped.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.PageTextLayout;
import com.quaviza.layout.ShaderSpan;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class RunHandler extends ElementParser {

    public RunHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // gd is handled inline, so its ShaderSpan is appended as soon as the gd starts; an absent
        // name or fmla is simply not set.
        if (localName.equalsIgnoreCase("gd")) {
            ShaderSpan customGeometry = new ShaderSpan();
            String gdName = atts.getValue("name");
            String fmla = atts.getValue("fmla");
            if (gdName != null) {
                customGeometry.setAttribute("name", gdName);
            }
            if (fmla != null) {
                customGeometry.setAttribute("fmla", fmla);
            }
            currentNode.addChild(customGeometry);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void onElementCreate(String namespaceURI, String localName, String name,
            Attributes atts) {
        // The gd branch appends to this node, so it has to exist before any child element is
        // started.
        currentNode = new PageTextLayout();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
