/*
 * Node type for a text field, with only a constructor.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class TextField extends XmlNode {
    public TextField() {}
}
