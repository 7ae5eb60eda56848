/*
 * Parses a style reference into a StyleRef node that holds its idx attribute and the color given
 * as its child. Each of the six DrawingML color forms has its own parser, chosen by the child's
 * local name. The resulting color node is stored under that name, so a reference colored with
 * schemeClr ends up with a "schemeClr" child. Any other child goes to the spare handler.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.StyleRef;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.drawing.HslColorParser;
import com.quaviza.parser.drawing.PresetColorParser;
import com.quaviza.parser.drawing.SchemeColorParser;
import com.quaviza.parser.drawing.ScrgbColorParser;
import com.quaviza.parser.drawing.SrgbColorParser;
import com.quaviza.parser.drawing.SystemColorParser;

import org.xml.sax.Attributes;

public class StyleRefHandler extends ElementHandler {

    public StyleRefHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("scrgbClr")) {

            // scrgb color
            childHandler = new ScrgbColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("srgbClr")) {

            // srgb color
            childHandler = new SrgbColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("hslClr")) {

            // hsl color
            childHandler = new HslColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("sysClr")) {

            // system color
            childHandler = new SystemColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("schemeClr")) {

            // scheme color
            childHandler = new SchemeColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("prstClr")) {

            // preset color
            childHandler = new PresetColorParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        element = new StyleRef();

        // idx is kept as text because it is not always numeric: in a fontRef it names a font
        // collection rather than a list position.
        String idx = attributes.getValue("idx");

        if (idx != null) {

            element.putAttribute("idx", idx);
        }
    }

    @Override
    public void onElementEnd(String uri, String localName, String qName) {

        XmlNode contentNode = childHandler.getElement();

        if (contentNode != null) {

            // Each color form gets its own key, so two different forms would both be kept, while a
            // repeat of the same form reuses the key.
            element.putChild(localName, contentNode);
        }
    }
}
