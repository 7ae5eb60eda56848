/*
 * Builds a FillStyleList node with one fill definition per child element; TileRectHandler routes
 * both fillStyleLst and bgFillStyleLst here. Each recognised fill kind gets a new dedicated
 * handler, and unknown elements get a spare handler. Every non-null result is appended in document
 * order, so a fill's position in the list matches its position in the file.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.FillStyleList;
import com.quaviza.parser.ElementHandler;
import com.quaviza.drawingml.shape.BlipFillHandler;
import com.quaviza.parser.drawing.EmptyElementParser;
import com.quaviza.parser.drawing.GradientFillParser;
import com.quaviza.parser.drawing.NoOpElementParser;
import com.quaviza.parser.drawing.PatternFillParser;
import com.quaviza.parser.drawing.ColorSchemeParser;

import org.xml.sax.Attributes;

public class ColorHandler extends ElementHandler {

    public ColorHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        if (localName.equalsIgnoreCase("noFill")) {
            childHandler = new NoOpElementParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("solidFill")) {
            childHandler = new ColorSchemeParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("gradFill")) {
            childHandler = new GradientFillParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("blipFill")) {
            // This BlipFillHandler is the one imported from com.quaviza.drawingml.shape, not the
            // class of the same name in com.quaviza.i.shape, which builds AdjustValues nodes
            // from gd entries.
            childHandler = new BlipFillHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("pattFill")) {
            childHandler = new PatternFillParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("grpFill")) {
            childHandler = new EmptyElementParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        element = new FillStyleList();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getElement();
        // Results are appended without a key, so callers reach a fill by index. For example, the
        // third fill child in the file becomes child 2, as long as none before it returned null.
        if (node != null) {
            element.addChild(node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
