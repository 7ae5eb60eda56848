package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

/**
 * The relIds of a diagram graphic frame: the dm, lo, qs and cs relationship ids as attributes.
 */
public class DiagramRelIds extends XmlNode {
    public DiagramRelIds() {}
}
