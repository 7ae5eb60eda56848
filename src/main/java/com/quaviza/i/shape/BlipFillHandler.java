/*
 * Collects the gd entries of an element into an AdjustValues node; BlipHandler routes its avLst
 * children here. Each gd becomes a Guide carrying its name and fmla, appended in document
 * order. Any other child is passed to a spare handler, whose result is read on end but never
 * stored.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.AdjustValues;
import com.quaviza.geometry.Guide;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BlipFillHandler extends ElementHandler {

    public BlipFillHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // gd is read inline without a child handler, and name or fmla is copied only when present.
        // For example, a gd lacking fmla yields a Guide with just a name.
        if (localName.equalsIgnoreCase("gd")) {
            Guide customGeometry = new Guide();
            String gdName = atts.getValue("name");
            String fmla = atts.getValue("fmla");
            if (gdName != null) {
                customGeometry.putAttribute("name", gdName);
            }
            if (fmla != null) {
                customGeometry.putAttribute("fmla", fmla);
            }
            element.addChild(customGeometry);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new AdjustValues();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

}
