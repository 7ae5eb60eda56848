/*
 * Gives a placeholder reference's index and type as the raw idx and type attribute strings.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class PlaceholderRef extends XmlNode {
    public PlaceholderRef() {}
    
    public String getIndex() {
        return getAttribute("idx");
    }
    public String getType() {
        return getAttribute("type");
    }
}
