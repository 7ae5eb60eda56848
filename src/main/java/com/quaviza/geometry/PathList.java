/*
 * Container node for the Path2 children that CustomGeometry.addPath appends.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class PathList extends XmlNode {
    public PathList() {}
    
}
