/*
 * Reads an attribute value or the element text at a VTDNav cursor, returning null where VTD
 * reports -1 for absent.
 */
package com.quaviza.common.xml;

import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

/**
 * Values of the element under a VTD cursor.
 */
public class XmlValueReader {

    public static String readAttribute(VTDNav nav, String name) throws NavException {
        // Looks the name up only on the element the cursor currently points at.
        int index = nav.getAttrVal(name);
        return index != -1 ? nav.toString(index) : null;
    }

    public static String readText(VTDNav nav) throws NavException {
        int index = nav.getText();
        return index != -1 ? nav.toString(index) : null;
    }
}
