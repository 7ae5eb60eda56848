/*
 * Collects text body layout settings into a BodyProps node. createElement copies the rotation,
 * anchoring, inset, wrap and vertical-text attributes. The autofit child elements are folded into
 * the same node as flat attributes instead of being kept as children. Any other nested element
 * goes to the spare handler, and nothing from it is attached because onElementEnd does nothing.
 */
package com.quaviza.drawingml.shape;

import com.quaviza.ooxml.BaseColorParser;
import com.quaviza.ooxml.dml.BodyProps;
import com.quaviza.parser.ElementHandler;

import org.xml.sax.Attributes;

public class BodyPropertiesHandler extends ElementHandler {

    public BodyPropertiesHandler(BaseColorParser document) {

        super(document);
    }

    @Override
    public void onElementStart(String uri, String localName, String name, Attributes attributes) {

        // The three autofit elements become flags on the parent node. noAutofit and spAutoFit are
        // recorded as "1", while normAutofit adds its fontScale and lnSpcReduction values when
        // they are present.
        if (localName.equalsIgnoreCase("noAutofit")) {

            element.putAttribute("noAutofit", "1");
        } else if (localName.equalsIgnoreCase("normAutofit")) {

            // Both values are copied as raw strings with no unit conversion, so whatever scale the
            // XML uses is kept.
            String fontScale       = attributes.getValue("fontScale");
            String lnSpcReduction  = attributes.getValue("lnSpcReduction");

            if (fontScale != null) {

                element.putAttribute("fontScale", fontScale);
            }

            if (lnSpcReduction != null) {

                element.putAttribute("lnSpcReduction", lnSpcReduction);
            }
        } else if (localName.equalsIgnoreCase("spAutoFit")) {

            element.putAttribute("spAutoFit", "1");
        } else {

            childHandler = getSpareHandler();
            childHandler.beginElement(uri, localName, name, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String name, Attributes attributes) {

        this.element = new BodyProps();

        // All ten attributes are read up front, and each is stored only when present. A missing
        // inset leaves no key at all, so any default must be applied by whoever reads BodyProps.
        String rot            = attributes.getValue("rot");
        String anchorCtr      = attributes.getValue("anchorCtr");
        String anchor         = attributes.getValue("anchor");
        String lIns           = attributes.getValue("lIns");
        String rIns           = attributes.getValue("rIns");
        String tIns           = attributes.getValue("tIns");
        String bIns           = attributes.getValue("bIns");
        String wrap           = attributes.getValue("wrap");
        String vert           = attributes.getValue("vert");
        String upright        = attributes.getValue("upright");

        if (anchorCtr != null) {

            element.putAttribute("anchorCtr", anchorCtr);
        }

        if (anchor != null) {

            element.putAttribute("anchor", anchor);
        }

        if (lIns != null) {

            element.putAttribute("lIns", lIns);
        }

        if (rIns != null) {

            element.putAttribute("rIns", rIns);
        }

        if (tIns != null) {

            element.putAttribute("tIns", tIns);
        }

        if (bIns != null) {

            element.putAttribute("bIns", bIns);
        }

        if (wrap != null) {

            element.putAttribute("wrap", wrap);
        }

        if (rot != null) {

            element.putAttribute("rot", rot);
        }

        if (upright != null) {

            element.putAttribute("upright", upright);
        }

        if (vert != null) {

            element.putAttribute("vert", vert);
        }
    }

    /**
     * Nodes built by the spare handler are not attached here, so from nested elements only the
     * autofit attributes end up in BodyProps.
     */
    @Override
    public void onElementEnd(String uri, String localName, String name) {


    }

    @Override
    public void onCharacters(char[] ch, int start, int length) {


    }
}
