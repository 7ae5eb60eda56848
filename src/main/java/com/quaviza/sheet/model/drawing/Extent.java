/*
 * Adds nothing to XmlNode; it serves only as a distinct node type.
 */
package com.quaviza.sheet.model.drawing;

import com.quaviza.ooxml.XmlNode;

public class Extent extends XmlNode {
}
