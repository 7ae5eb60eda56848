/*
 * Node type for a blip fill element, with no accessors beyond its constructor.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class BlipFill extends XmlNode {
    public BlipFill() {}
}
