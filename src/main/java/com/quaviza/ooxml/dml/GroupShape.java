/*
 * Reads a group shape's grpSpPr properties node and, through it, the group's transform and fill.
 * Each lookup gives null when grpSpPr or the wanted child is absent.
 */
package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

public class GroupShape extends XmlNode {
    public GroupShape() {}
    
    public GroupShapeProperties getGroupProps() {
        GroupShapeProperties props = null;
        XmlNode n = getChild("grpSpPr");
        if (n != null)
            props = (GroupShapeProperties)n;
        return props;
    }
    public Transform getTransform() {
        Transform t = null;
        GroupShapeProperties props = getGroupProps();
        if (props != null) {
            XmlNode n = props.getChild("xfrm");
            if (n != null)
                t = (Transform)n;
        }
        return t;
    }
    /**
     * The fill comes from the getFill method that the properties node inherits from ShapeProps.
     */
    public XmlNode getGroupFill() {
        XmlNode n = null;
        GroupShapeProperties props = getGroupProps();
        if (props != null)
            n = props.getFill();
        return n;
    }
}
