/*
 * Node type for a text rectangle whose l, t, r and b attributes CustomGeometry.setRect fills in.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class TextRect extends XmlNode {
    public TextRect() {}
    
}
