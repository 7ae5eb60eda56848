/*
 * Exposes a table element's tblGrid and tblPr children as TableGrid and TableProperties, returning
 * null when either is missing.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class Table extends XmlNode {
    public TableGrid getGrid() {
        final XmlNode node = this.getChild("tblGrid");
        return (node != null) ? ((TableGrid) node) : null;
    }
    
    public TableProperties getProperties() {
        final XmlNode node = this.getChild("tblPr");
        return (node != null) ? ((TableProperties) node) : null;
    }
}
