/*
 * Adds nothing to XmlNode; it serves only as a distinct node type.
 */
package com.quaviza.sheet.model;

import com.quaviza.ooxml.XmlNode;

public class SheetPart extends XmlNode {
}
