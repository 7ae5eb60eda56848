/*
 * Produces an empty GroupNode for a graphic frame locks element. For each nested element, whatever
 * node the spare handler yields is attached under the element's local name.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.GroupNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class GraphicFrameLocksHandler extends ElementHandler {

    public GraphicFrameLocksHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        // An element named graphicFrameLocks gets no child handler. Every other name is delegated
        // to the spare handler.
        if (!localName.equalsIgnoreCase("graphicFrameLocks")) {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        // None of the element's own attributes are copied onto the GroupNode.
        this.element = new GroupNode();
    }

    @Override
    public void onElementEnd(String uri, String localName, String name) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            element.putChild(localName, contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
