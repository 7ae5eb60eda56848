/*
 * Exposes a style definition's tcTxStyle and tcStyle children as TextStyle and TableCellStyle,
 * null when missing.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableStyleDef extends XmlNode {
    public TextStyle getTextStyle() {
        final XmlNode node = this.getChild("tcTxStyle");
        return (node != null) ? ((TextStyle) node) : null;
    }
    
    public TableCellStyle getCellStyle() {
        final XmlNode node = this.getChild("tcStyle");
        return (node != null) ? ((TableCellStyle) node) : null;
    }
}
