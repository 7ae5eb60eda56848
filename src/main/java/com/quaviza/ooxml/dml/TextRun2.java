/*
 * Node type for a text run, with only a constructor.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class TextRun2 extends XmlNode {
    public TextRun2() {}
}
