/*
 * Collects the gd entries of an element into an ImageSource node; BlipHandler routes its avLst
 * children here. Each gd becomes a ShaderSpan carrying its name and fmla, appended in document
 * order. Any other child is passed to a spare handler, whose result is read on end but never
 * stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.ImageSource;
import com.quaviza.layout.ShaderSpan;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class BlipFillHandler extends ElementParser {

    public BlipFillHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // gd is read inline without a child handler, and name or fmla is copied only when present.
        // For example, a gd lacking fmla yields a ShaderSpan with just a name.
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
        currentNode = new ImageSource();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            // the child's result is not kept
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

}
