/*
 * Node type for a solid fill element, with only a constructor.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class SolidFill extends XmlNode {
    public SolidFill() {}
}
