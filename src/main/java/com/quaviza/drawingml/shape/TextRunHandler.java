/*
 * Collects the text of a run into a TextShapeNode named "t". It joins character data because a SAX
 * parser may deliver one piece of text in several calls.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.dml.TextShapeNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextRunHandler extends ElementHandler {

    public TextRunHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {


    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        this.element = new TextShapeNode();
        this.element.name = "t"; // t tag
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {


    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {

        String value = new String(ch, start, length);

        // The first chunk is stored as it is and later chunks are appended, so "Hel" followed by
        // "lo" gives "Hello".
        if (element.value == null) {

            element.value = value;
        } else {

            element.value = element.value.concat(value);
        }
    }
}
