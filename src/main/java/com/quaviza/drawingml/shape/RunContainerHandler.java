/*
 * Builds a ConnectorNode for a text run and keeps only its run properties. rPr is parsed by
 * RunPropertiesParser and every other child by the spare handler. onElementEnd attaches a finished
 * node only when its name is rPr.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.ConnectorNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Run container in DrawingML, it includes
 * RunProperties
 */
public class RunContainerHandler extends ElementHandler  {

    public RunContainerHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("rPr")) {

            // run property
            childHandler = new RunPropertiesParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        // None of the run element's own attributes are read.
        this.element = new ConnectorNode();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        // The check uses the built node's name, not the ending element, so nodes from the spare
        // handler are dropped unless they are named rPr.
        if (contentNode != null && contentNode.name.equalsIgnoreCase("rPr")) {

            element.putChild("rPr", contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
