/*
 * Adds nothing to XmlNode; it serves only as a distinct node type.
 */
package com.quaviza.sheet.model.parts;

import com.quaviza.ooxml.XmlNode;

public class NumberFormat2 extends XmlNode {
}
