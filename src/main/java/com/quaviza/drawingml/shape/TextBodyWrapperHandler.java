/*
 * Parses a wrapper element whose only wanted content is a txBody child. TextBodyHandler builds the
 * body, and when it ends that node becomes this handler's element.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Takes the parsed "txBody" child as its own element
 */
class TextBodyWrapperHandler extends ElementHandler {

    public TextBodyWrapperHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("txBody")) {

            childHandler = new TextBodyHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    /**
     * No node is created for the wrapper itself. Its element is set only in onElementEnd, once a
     * txBody child has finished.
     */
    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode == null) {

            return;
        }

        if (contentNode.name.equalsIgnoreCase("txBody")) {

            // If several txBody children appear, the last one to finish replaces any earlier one.
            element = contentNode;
        }
    }
}
