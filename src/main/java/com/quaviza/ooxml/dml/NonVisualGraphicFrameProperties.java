package com.quaviza.ooxml.dml;

import com.quaviza.ooxml.XmlNode;

/**
 * Node type for nvGraphicFramePr; GraphicFrame casts that child to it.
 */
public class NonVisualGraphicFrameProperties extends XmlNode {
    public NonVisualGraphicFrameProperties() {}
}
