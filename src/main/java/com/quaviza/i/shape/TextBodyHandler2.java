/*
 * Builds a Path2 node for one path element, copying its w, h, fill and stroke attributes when
 * present. Each drawing-command child is parsed into its own node. close is built inline as a
 * ClosePath, while moveTo, lnTo, arcTo, quadBezTo and cubicBezTo each get a new handler. All
 * results are added with addChild, so the commands stay in the order they appear in the file.
 */
package com.quaviza.i.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.ClosePath;
import com.quaviza.geometry.Path2;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextBodyHandler2 extends ElementHandler {

    public TextBodyHandler2(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // close has no attributes, so it is appended at once as a marker node whose name field
        // holds the element name. The other commands are appended only when they end.
        if (localName.equalsIgnoreCase("close")) {
            ClosePath node = new ClosePath();
            node.name = localName;
            element.addChild(node);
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
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        // A fresh Path2 is made for each path element. An attribute absent from the element, such
        // as stroke, is left unset rather than stored as null.
        element = new Path2();
        String w = atts.getValue("w");
        String h = atts.getValue("h");
        String fill = atts.getValue("fill");
        String stroke = atts.getValue("stroke");
        if (w != null) {
            element.putAttribute("w", w);
        }
        if (h != null) {
            element.putAttribute("h", h);
        }
        if (fill != null) {
            element.putAttribute("fill", fill);
        }
        if (stroke != null) {
            element.putAttribute("stroke", stroke);
        }
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        if (node != null) {
            element.addChild(node);
        }
    }

}
