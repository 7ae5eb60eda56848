/*
 * Node type for a path's close segment, which carries no data.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class ClosePath extends XmlNode {
    public ClosePath() {}
}
