/*
 * Turns a picture reference element into an EffectNode. createElement records its embed, link and
 * cstate attributes. Each nested effect element is either added directly (grayscl) or parsed by a
 * dedicated parser, with NamedElementHandler as the fallback for effects that have none. Finished
 * effect nodes are attached in onElementEnd under the local name of the element that ended.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.Namespaces;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.EffectNode;
import com.quaviza.h.theme.OpaqueElement;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.parser.drawing.ColorChangeParser;
import com.quaviza.parser.drawing.ColorSchemeParser;
import com.quaviza.parser.drawing.LuminanceParser;

import org.xml.sax.Attributes;

public class BlipHandler extends ElementHandler {

    public BlipHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        if (localName.equalsIgnoreCase("grayscl")) {

            // grayscl has no content that is read here, so an empty OpaqueElement is stored at
            // once and no child handler is started for it.
            OpaqueElement opaqueElement = new OpaqueElement();
            element.putChild("grayscl", opaqueElement);
        } else if (localName.equalsIgnoreCase("duotone")) {

            // duo tones
            childHandler = new ColorSchemeParser(document, true);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("lum")) {

            // luminance
            childHandler = new LuminanceParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else if (localName.equalsIgnoreCase("clrChange")) {

            // color change
            childHandler = new ColorChangeParser(document);
            childHandler.beginElement(uri, localName, name, attributes);
        } else {

            // any other effect element
            childHandler = new NamedElementHandler(document);
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        element = new EffectNode();

        // embed and link are looked up in a specific namespace, not as unqualified names, so an
        // embed attribute outside that namespace is not picked up.
        String embed = attributes.getValue(Namespaces.getNamespace(2), "embed");

        if (embed != null) {

            String value = null;

            // With no document there is nothing to resolve the reference against, so embed is
            // dropped rather than stored unresolved. The same happens when resolveText returns
            // null.
            if (document != null) {

                value = document.resolveText(embed, false);
            }

            if (value != null) {

                element.putAttribute("embed", value);
            }
        }

        String link = attributes.getValue(Namespaces.getNamespace(2), "link");

        if (link != null) {

            // Unlike embed, link is stored exactly as written, without resolution.
            element.putAttribute("link", link);
        }

        String cstate = attributes.getValue("cstate");

        if (cstate != null) {

            element.putAttribute("cstate", cstate);
        }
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
