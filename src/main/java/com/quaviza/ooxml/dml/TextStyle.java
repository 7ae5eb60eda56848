/*
 * Node type for a text style, with only a constructor.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class TextStyle extends XmlNode {
    public TextStyle() {}
}
