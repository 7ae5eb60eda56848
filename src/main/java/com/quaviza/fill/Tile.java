/*
 * Node type for a tile fill element, with only a constructor.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class Tile extends XmlNode {
    public Tile() {}
}
