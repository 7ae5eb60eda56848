/*
 * Builds a PictureNode from non-visual drawing properties. createElement copies name, hidden,
 * descr and id when present. Every nested element is parsed by the spare handler, and onElementEnd
 * attaches each resulting node under the local name of the element that ended.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.PictureNode;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class NonVisualDrawingHandler extends ElementHandler
{
    public NonVisualDrawingHandler(BaseColorParser document)
    {
        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes)
    {
        // Every branch below ends in the spare handler, so hyperlink elements get no special
        // parsing in this class.
        if (localName.equalsIgnoreCase("hlinkClick")) {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }

        if (localName.equalsIgnoreCase("hlinkHover")) {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        } else  {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        element = new PictureNode();

        // Named name1 because the parameter called name already holds the element's qualified
        // name.
        String name1 = attributes.getValue("name");
        String hidden = attributes.getValue("hidden");
        String descr = attributes.getValue("descr");
        String id = attributes.getValue("id");

        if (name1 != null) {

            element.putAttribute("name", name1);
        }

        if (hidden != null) {

            element.putAttribute("hidden", hidden);
        }

        if (descr != null) {

            element.putAttribute("descr", descr);
        }

        if (id != null) {

            element.putAttribute("id", id);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String name)
    {
        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            // A child with the same local name as an earlier one, such as a second hlinkClick, is
            // put under the same key.
            element.putChild(localName, contentNode);
        }
    }

    @Override
    public void onCharacters(char[] ch, int start, int length)
    {

    }
}
