/*
 * Container node for the Guide children that CustomGeometry.addGuide appends.
 */
package com.quaviza.geometry;

import com.quaviza.ooxml.XmlNode;

public class GuideList extends XmlNode {
    public GuideList() {}
    
}
