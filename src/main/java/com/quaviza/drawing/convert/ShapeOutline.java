/*
 * Wraps an outline element and returns either its explicit ln line child as LineStyle or its lnRef
 * child as StyleRef, with null for whichever is absent.
 */
package com.quaviza.drawing.convert;

import com.quaviza.h.theme.LineStyle;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.StyleRef;

public class ShapeOutline extends XmlNode {
    public LineStyle getLine() {
        final XmlNode node = this.getChild("ln");
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public StyleRef getLineRef() {
        final XmlNode node = this.getChild("lnRef");
        return (node != null) ? ((StyleRef) node) : null;
    }
}
