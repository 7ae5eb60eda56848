/*
 * Reads a table-properties element: its fill child, its table style as an inline child or as an id
 * string, and six flags stored as attributes. Children come from getChild and attributes from
 * getAttribute, and every lookup falls back to null or false when the item is missing.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableProperties extends XmlNode {
    // Returns the first fill child present, checked in this order.
    public XmlNode getFill() {
        // Checks the same six fill names in the same order as CellProperties.getFill, so both
        // classes pick the same child from the same set.
        XmlNode fill = this.getChild("noFill");
        if (fill == null) {
            fill = this.getChild("solidFill");
            if (fill == null) {
                fill = this.getChild("gradFill");
                if (fill == null) {
                    fill = this.getChild("blipFill");
                    if (fill == null) {
                        fill = this.getChild("pattFill");
                        if (fill == null) {
                            fill = this.getChild("grpFill");
                        }
                    }
                }
            }
        }
        return fill;
    }
    
    public TableStyles getTableStyle() {
        final XmlNode node = this.getChild("tableStyle");
        return (node != null) ? ((TableStyles) node) : null;
    }
    
    public String getTableStyleId() {
        final XmlNode node = this.getChild("tableStyleId");
        // Returns the text held in the child's value field rather than the node itself.
        return (node != null) ? node.value : null;
    }
    
    /**
     * Only true and 1 count as set, ignoring case, so TRUE gives true while null, 0, false or yes
     * all give false.
     */
    private boolean parseBoolean(final String value) {
        return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
    }
    
    /**
     * A missing firstRow attribute reads as false, the same as an explicit false.
     */
    public boolean isFirstRow() {
        return this.parseBoolean(this.getAttribute("firstRow"));
    }
    
    public boolean isFirstCol() {
        return this.parseBoolean(this.getAttribute("firstCol"));
    }
    
    public boolean isLastRow() {
        return this.parseBoolean(this.getAttribute("lastRow"));
    }
    
    public boolean isLastCol() {
        return this.parseBoolean(this.getAttribute("lastCol"));
    }
    
    public boolean isBandRow() {
        return this.parseBoolean(this.getAttribute("bandRow"));
    }
    
    public boolean isBandCol() {
        return this.parseBoolean(this.getAttribute("bandCol"));
    }
}
