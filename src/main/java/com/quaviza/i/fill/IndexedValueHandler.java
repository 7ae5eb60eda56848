/*
 * Builds a ColorScheme node from an element whose children are the named colour slots: dk1, lt1,
 * dk2, lt2, accent1 to accent6, hlink, folHlink, tx1 and bg1. FillHandler routes its clrScheme
 * children here. Each slot is parsed by a fresh ColorChoiceParser and anything else by a spare
 * handler. When a child ends, its result is recorded on the scheme twice, by position and by
 * element name, so the scheme can be walked in order or looked up by slot.
 */
package com.quaviza.i.fill;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.h.theme.ColorScheme;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.ColorChoiceParser;

import org.xml.sax.Attributes;

public class IndexedValueHandler extends ElementHandler {

    public IndexedValueHandler(BaseColorParser document) {
        super(document);
    }

    @Override
    public void onElementStart(String namespaceURI, String localName, String name,
            Attributes atts) {
        // Matching ignores case, and every listed slot takes the same path, so the branches differ
        // only in which names they accept. A new slot name needs its own branch, or it falls
        // through to the spare handler.
        if (localName.equalsIgnoreCase("dk1")) {
            // <a:dk1><a:sysClr val="windowText" lastClr="000000"/></a:dk1>
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("lt1")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("dk2")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("lt2")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent1")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent2")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent3")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent4")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent5")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("accent6")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("hlink")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("folHlink")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("tx1")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else if (localName.equalsIgnoreCase("bg1")) {
            childHandler = new ColorChoiceParser(document);
            childHandler.beginElement(namespaceURI, localName, name, atts);
        } else {
            // Unlisted children are not skipped: whatever node the spare handler yields is stored
            // in onElementEnd like a real slot, keyed by its own local name.
            childHandler = getSpareHandler();
            childHandler.beginElement(namespaceURI, localName, name, atts);
        }
    }

    @Override
    public void createElement(String namespaceURI, String localName, String name,
            Attributes atts) {
        // One node is created per scheme element, and both child views filled below live on this
        // single node.
        element = new ColorScheme();
    }

    @Override
    public void onElementEnd(String namespaceURI, String localName, String name) {
        // For example, the end of accent3 appends its ColorChoiceParser result to the child list
        // and also stores it under the key accent3. A null result adds nothing to either view.
        XmlNode node = childHandler.getElement();
        if (node != null) {
            // kept both in order and by element name
            element.addChild(node);
            element.putChild(localName, node);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {
    }
}
