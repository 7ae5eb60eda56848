/*
 * Builds a Path2 node for one path element, copying its w, h, fill and stroke attributes when
 * present. Each drawing-command child is parsed into its own node. close is built inline as a
 * ParagraphStyle, while moveTo, lnTo, arcTo, quadBezTo and cubicBezTo each get a new handler. All
 * results are added with addChild, so the commands stay in the order they appear in the file.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.layout.ParagraphStyle;
import com.quaviza.layout.Path2;
import com.quaviza.parse.ElementParser;

import org.xml.sax.Attributes;

public class TextBodyHandler2 extends ElementParser {

    public TextBodyHandler2(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // close has no attributes, so it is appended at once as a marker node whose name field
        // holds the element name. The other commands are appended only when they end.
        if (localName.equalsIgnoreCase("close")) {
            ParagraphStyle node = new ParagraphStyle();
            node.name = localName;
            currentNode.addChild(node);
        } else if (localName.equalsIgnoreCase("moveTo")) {
            childHandler = new PlaceholderParser2(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("lnTo")) {
            childHandler = new GraphicFrameLocksParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("arcTo")) {
            childHandler = new AlternateContentHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("quadBezTo")) {
            childHandler = new CxnSpHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("cubicBezTo")) {
            childHandler = new BodyPropertiesHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);

        }
    }

    @Override
    public void onElementCreate(String namespaceURI, String localName, String name,
            Attributes atts) {
        // A fresh Path2 is made for each path element. An attribute absent from the element, such
        // as stroke, is left unset rather than stored as null.
        currentNode = new Path2();
        String w = atts.getValue("w");
        String h = atts.getValue("h");
        String fill = atts.getValue("fill");
        String stroke = atts.getValue("stroke");
        if (w != null) {
            currentNode.setAttribute("w", w);
        }
        if (h != null) {
            currentNode.setAttribute("h", h);
        }
        if (fill != null) {
            currentNode.setAttribute("fill", fill);
        }
        if (stroke != null) {
            currentNode.setAttribute("stroke", stroke);
        }
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        if (node != null) {
            currentNode.addChild(node);
        }
    }

}
