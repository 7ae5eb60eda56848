/*
 * Builds a TextBody from a text body element. bodyPr goes to BodyPropertiesHandler, lstStyle to
 * PlaceholderNode, each paragraph p to ParagraphNode, and anything else to the spare handler. When
 * a child ends, bodyPr and lstStyle nodes are stored under their names. Every other node,
 * paragraphs included, is added with addChild instead of being keyed, so several paragraphs do not
 * share one key.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.TextBody;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class TextBodyHandler extends ElementHandler {

    public TextBodyHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("p")) {

            childHandler = new ParagraphNode(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("lstStyle")) {

            childHandler = new PlaceholderNode(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("bodyPr")) {

            childHandler = new BodyPropertiesHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        this.element = new TextBody();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode == null) {

            // A child handler that built nothing adds nothing.
            return;
        }

        if (contentNode.name.equalsIgnoreCase("lstStyle")) {

            element.putChild("lstStyle", contentNode);
        } else if (contentNode.name.equalsIgnoreCase("bodyPr")) {

            element.putChild("bodyPr", contentNode);
        } else {

            // Nodes from the spare handler also reach this branch, so unknown children are kept
            // alongside the paragraphs.
            element.addChild(contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
