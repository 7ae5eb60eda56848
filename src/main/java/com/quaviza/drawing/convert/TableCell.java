/*
 * Returns a table cell's span and merge attributes as raw strings, null when absent, and its tcPr
 * child as CellProperties.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableCell extends XmlNode {
    /**
     * The attribute text is not parsed here, so callers converting it to a number must handle null
     * and non-numeric text.
     */
    public String getRowSpan() {
        return this.getAttribute("rowSpan");
    }
    
    public String getGridSpan() {
        return this.getAttribute("gridSpan");
    }
    
    public String getHMerge() {
        return this.getAttribute("hMerge");
    }
    
    public String getVMerge() {
        return this.getAttribute("vMerge");
    }
    
    public CellProperties getCellProperties() {
        final XmlNode node = this.getChild("tcPr");
        return (node != null) ? ((CellProperties)node) : null;
    }
}
