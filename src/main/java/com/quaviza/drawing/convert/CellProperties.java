/*
 * Gives typed read access to a cell-properties element that the XML layer has already parsed: one
 * method picks the element's fill child and six others fetch its edge and diagonal line children.
 * Each accessor finds a child by element name through the inherited getChild and returns null when
 * that child is missing. The line accessors cast the child to LineStyle, so they depend on the
 * parser having built those children as LineStyle objects; any other node type there throws
 * ClassCastException.
 */
package com.quaviza.drawing.convert;

import com.quaviza.h.theme.LineStyle;
import com.quaviza.ooxml.XmlNode;

public class CellProperties extends XmlNode {
    // Returns the first fill child present, checked in this order.
    public XmlNode getFill() {
        // When several fill children exist, the earlier name wins, so a node holding both
        // solidFill and blipFill yields the solidFill child; null comes back only when all six are
        // absent.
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
    
    public LineStyle getLeftLine() {
        final XmlNode node = this.getChild("lnL");
        // The null check keeps a missing child from reaching the cast; a present child of the
        // wrong class still fails the cast.
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public LineStyle getRightLine() {
        final XmlNode node = this.getChild("lnR");
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public LineStyle getTopLine() {
        final XmlNode node = this.getChild("lnT");
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public LineStyle getBottomLine() {
        final XmlNode node = this.getChild("lnB");
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public LineStyle getDiagonalDownLine() {
        final XmlNode node = this.getChild("lnTlToBr");
        return (node != null) ? ((LineStyle) node) : null;
    }
    
    public LineStyle getDiagonalUpLine() {
        final XmlNode node = this.getChild("lnBlToTr");
        return (node != null) ? ((LineStyle) node) : null;
    }
}
