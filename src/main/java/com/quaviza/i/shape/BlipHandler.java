/*
 * Builds a TextParagraph node from an element's avLst, gdLst, rect and pathLst children. Each of
 * the three lists is delegated to a newly created handler (BlipFillHandler, RunHandler or
 * ShapeCNvPrHandler), while rect is read inline into a RunSpan. Every part is stored under its
 * local name through putChild, including whatever a spare handler returns for unknown children, so
 * callers look parts up by name rather than by position.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.RunSpan;
import com.quaviza.layout.TextParagraph;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class BlipHandler extends ElementParser {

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
            RunSpan customGeometry = new RunSpan();
            String l = atts.getValue("l");
            String t = atts.getValue("t");
            String r = atts.getValue("r");
            String b = atts.getValue("b");
            if (l != null) {
                customGeometry.setAttribute("l", l);
            }
            if (t != null) {
                customGeometry.setAttribute("t", t);
            }
            if (r != null) {
                customGeometry.setAttribute("r", r);
            }
            if (b != null) {
                customGeometry.setAttribute("b", b);
            }
            currentNode.putChild(localName, customGeometry);
        } else if (localName.equalsIgnoreCase("pathLst")) {
            childHandler = new ShapeCNvPrHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void onElementCreate(String namespaceURI, String localName, String name,
            Attributes atts) {
        currentNode = new TextParagraph();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        // The key is the ending element's local name. For example, the end of gdLst stores the
        // node returned by RunHandler's getResultNode under gdLst.
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            currentNode.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }

}
