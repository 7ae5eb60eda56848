/*
 * Node type for shape properties, with only a constructor.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class ShapeProperties extends XmlNode {
    public ShapeProperties() {}
}
