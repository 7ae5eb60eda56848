/*
 * Exposes a cell style's fillRef child as StyleRef and its tcBdr child as TableBorders, each null
 * when missing.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.StyleRef;

public class TableCellStyle extends XmlNode {
    public StyleRef getFillRef() {
        final XmlNode node = this.getChild("fillRef");
        return (node != null) ? ((StyleRef) node) : null;
    }
    
    public TableBorders getBorders() {
        final XmlNode node = this.getChild("tcBdr");
        return (node != null) ? ((TableBorders) node) : null;
    }
}
