/*
 * Gathers the gd entries of an element into a GuideList node; BlipHandler routes its gdLst
 * children here. Each gd becomes a Guide with its name and fmla, appended in document order.
 * Other children go to a spare handler whose result is dropped.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.GuideList;
import com.quaviza.geometry.Guide;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class RunHandler extends ElementHandler {

    public RunHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // gd is handled inline, so its Guide is appended as soon as the gd starts; an absent
        // name or fmla is simply not set.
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
        // The gd branch appends to this node, so it has to exist before any child element is
        // started.
        element = new GuideList();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // the child's result is not kept
        }
    }

}
