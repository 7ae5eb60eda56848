/*
 * Builds a CustomGeometry node from an element's avLst, gdLst, rect and pathLst children. Each of
 * the three lists is delegated to a newly created handler (BlipFillHandler, RunHandler or
 * ShapeCNvPrHandler), while rect is read inline into a TextRect. Every part is stored under its
 * local name through putChild, including whatever a spare handler returns for unknown children, so
 * callers look parts up by name rather than by position.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.TextRect;
import com.quaviza.geometry.CustomGeometry;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BlipHandler extends ElementHandler {

    public BlipHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("avLst")) {
            childHandler = new BlipFillHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("gdLst")) {
            childHandler = new RunHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("rect")) {
            // rect needs no handler: its l, t, r and b values are copied when present, and the
            // node is stored straight away under the key rect.
            TextRect customGeometry = new TextRect();
            String l = atts.getValue("l");
            String t = atts.getValue("t");
            String r = atts.getValue("r");
            String b = atts.getValue("b");
            if (l != null) {
                customGeometry.putAttribute("l", l);
            }
            if (t != null) {
                customGeometry.putAttribute("t", t);
            }
            if (r != null) {
                customGeometry.putAttribute("r", r);
            }
            if (b != null) {
                customGeometry.putAttribute("b", b);
            }
            element.putChild(localName, customGeometry);
        } else if (localName.equalsIgnoreCase("pathLst")) {
            childHandler = new ShapeCNvPrHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new CustomGeometry();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        // The key is the ending element's local name. For example, the end of gdLst stores the
        // node returned by RunHandler's getResultNode under gdLst.
        XmlNode node = childHandler.getElement();
        if (node != null) {
            element.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

}
