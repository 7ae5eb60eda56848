/*
 * Gives a gradient fill's lin and path children, each looked up by element name and cast, or null
 * when that child is absent.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.geometry.Path2;

public class GradientFill extends XmlNode {
    public GradientFill() {}

    public LinearGradient2 getLinear() {
        LinearGradient2 lin = null;
        XmlNode n = getChild("lin");
        // A lin child of any other node type would make this cast throw ClassCastException.
        if (n != null)
            lin = (LinearGradient2)n;
        return lin;
    }
    public Path2 getPath() {
        Path2 path = null;
        XmlNode n = getChild("path");
        if (n != null)
            path = (Path2)n;
        return path;
    }
}
