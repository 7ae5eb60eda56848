/*
 * Builds a FillStyleList node with one fill definition per child element; TileRectHandler routes
 * both fillStyleLst and bgFillStyleLst here. Each recognised fill kind gets a new dedicated
 * handler, and unknown elements get a spare handler. Every non-null result is appended in document
 * order, so a fill's position in the list matches its position in the file.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.convert.style.FillStyleList;
import com.quaviza.parse.ElementParser;
import com.quaviza.parse.chart.BlipFillHandler;
import com.quaviza.parse.shape.ColorListHandler;
import com.quaviza.parse.shape.GradientFillParser;
import com.quaviza.parse.shape.NoOpElementParser;
import com.quaviza.parse.shape.PatternFillParser;
import com.quaviza.parse.shape.SpTreeHandler;

import org.xml.sax.Attributes;

public class ColorHandler extends ElementParser {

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
            childHandler = new SpTreeHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("gradFill")) {
            childHandler = new GradientFillParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("blipFill")) {
            // This BlipFillHandler is the one imported from com.quaviza.parse.chart, not the
            // class of the same name in com.quaviza.i.shape, which builds ImageSource nodes
            // from gd entries.
            childHandler = new BlipFillHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("pattFill")) {
            childHandler = new PatternFillParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("grpFill")) {
            childHandler = new ColorListHandler(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void onElementCreate(String namespaceURI, String localName, String name,
            Attributes atts) {
        currentNode = new FillStyleList();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        XmlNode node = childHandler.getResultNode();
        // Results are appended without a key, so callers reach a fill by index. For example, the
        // third fill child in the file becomes child 2, as long as none before it returned null.
        if (node != null) {
            currentNode.addChild(node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
