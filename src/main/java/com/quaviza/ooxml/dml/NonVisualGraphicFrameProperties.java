package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

/**
 * Node type for nvGraphicFramePr; GraphicFrame casts that child to it.
 */
public class NonVisualGraphicFrameProperties extends XmlNode {
    public NonVisualGraphicFrameProperties() {}

    /** The cNvPr id, or null. */
    public String getId() {
        XmlNode n = getChild("cNvPr");
        return n != null ? n.getAttribute("id") : null;
    }

    /** The placeholder type (nvPr/ph type), or null. */
    public String getType() {
        XmlNode n = getChild("nvPr");
        n = n != null ? n.getChild("ph") : null;
        return n != null ? n.getAttribute("type") : null;
    }
}
