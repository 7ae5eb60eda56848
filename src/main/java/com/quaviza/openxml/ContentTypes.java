/*
 * Collects the Default and Override entries of a package content-types document and writes them as
 * one Types element through a SAX TransformerHandler. Each list is created on its first add, so it
 * stays null until then, and no duplicate check happens here. writeTo emits all defaults before
 * all overrides, each in insertion order, and rethrows SAXException as RuntimeException.
 */
package com.quaviza.openxml;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;

public class ContentTypes {
    Vector defaults = null;
    Vector overrides = null;

    public void addDefault(String extension, String typeName) {
        if (defaults == null) {
            defaults = new Vector();
        }
        defaults.add(new DefaultType(extension, typeName));
    }

    public void addOverride(String partName, String typeName) {
        if (overrides == null) {
            overrides = new Vector();
        }
        overrides.add(new OverrideType(partName, typeName));
    }

    /**
     * Returns null before the first addDefault.
     */
    public Vector getDefaults() {
        return defaults;
    }

    public void writeTo(TransformerHandler hd) {
        try {
            hd.startElement(Namespaces.lbl_ContentType.getValue(), "", "Types", null);
            {
                if (defaults != null && !defaults.isEmpty()) {
                    Iterator iter = defaults.iterator();
                    while(iter.hasNext()) {
                        DefaultType type = (DefaultType)iter.next();
                        type.writeTo(hd);
                    }
                }

                if (overrides != null && !overrides.isEmpty()) {
                    Iterator iter = overrides.iterator();
                    while(iter.hasNext()) {
                        OverrideType type = (OverrideType)iter.next();
                        type.writeTo(hd);
                    }
                }
            }
            hd.endElement(Namespaces.lbl_ContentType.getValue(), "", "Types");
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
    }
}
