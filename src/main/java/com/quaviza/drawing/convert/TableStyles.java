/*
 * Looks up a style child by the element name passed in.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableStyles extends XmlNode {
    public TableStyleDef getStyle(final String node) {
        final XmlNode child = this.getChild(node);
        return (child != null) ? ((TableStyleDef) child) : null;
    }
}
