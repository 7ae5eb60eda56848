/*
 * Reads the border children of a table-style border element, each cast to ShapeOutline, with named
 * shortcuts for the four edges, the inside lines and both diagonals.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableBorders extends XmlNode {
    /**
     * Accepts any element name, not only the ones the shortcuts use, and returns null when no such
     * child exists.
     */
    public ShapeOutline getBorder(final String name) {
        final XmlNode node = this.getChild(name);
        return (node != null) ? ((ShapeOutline) node) : null;
    }
    
    public ShapeOutline getLeft() {
        return this.getBorder("left");
    }
    
    public ShapeOutline getRight() {
        return this.getBorder("right");
    }
    
    public ShapeOutline getTop() {
        return this.getBorder("top");
    }
    
    public ShapeOutline getBottom() {
        return this.getBorder("bottom");
    }
    
    public ShapeOutline getInsideH() {
        return this.getBorder("insideH");
    }
    
    public ShapeOutline getInsideV() {
        return this.getBorder("insideV");
    }
    
    public ShapeOutline getDiagonalDown() {
        // The diagonal children here are named tl2br and tr2bl, unlike the lnTlToBr and lnBlToTr
        // names CellProperties reads.
        return this.getBorder("tl2br");
    }
    
    public ShapeOutline getDiagonalUp() {
        return this.getBorder("tr2bl");
    }
}
