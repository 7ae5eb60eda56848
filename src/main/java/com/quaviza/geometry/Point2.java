/*
 * Node type for a point whose x and y attributes the Path2 segment builders set.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class Point2 extends XmlNode {
    public Point2() {}
}
