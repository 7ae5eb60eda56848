/*
 * Node type for a text body, with only a constructor.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class TextBody2 extends XmlNode {
    public TextBody2() {}
}
