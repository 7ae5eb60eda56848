/*
 * Collects an element's character data as the string value of a WorksheetPart node; child elements
 * start no handler here.
 */
package com.quaviza.chart.xml;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.parser.ElementHandler;
import com.quaviza.sheet.model.parts.WorksheetPart;

import org.xml.sax.Attributes;

public class TextValueHandler extends ElementHandler {
    public TextValueHandler(BaseColorParser document) {
        super(document);
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementStart(String namespaceURI, String localName, String qName, Attributes atts) {
    }

    @Override // com.quaviza.parser.ElementHandler
    public void createElement(String namespaceURI, String localName, String qName, Attributes atts) {
        this.element = new WorksheetPart();
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onCharacters(char[] data, int start, int length) {
        // A SAX parser may deliver one text run over several calls, so the pieces are joined: "12"
        // then "3.5" gives "123.5". value starts as null, so the first piece is assigned rather
        // than concatenated.
        String ch = new String(data, start, length);
        if (this.element.value == null) {
            this.element.value = ch;
        } else {
            this.element.value = this.element.value.concat(ch);
        }
    }

    @Override // com.quaviza.parser.ElementHandler
    public void onElementEnd(String namespaceURI, String localName, String qName) {
    }
}
