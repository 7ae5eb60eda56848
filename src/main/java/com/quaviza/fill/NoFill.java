/*
 * Node type for a no-fill element, with only a constructor.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class NoFill extends XmlNode {
    public NoFill() {}
}
