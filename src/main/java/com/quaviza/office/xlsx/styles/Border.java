/*
 * Gives each side of a cell border as a BorderEdge child node, keyed by the names left, right,
 * top, bottom and diagonal.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Border extends XmlNode {
    /**
     * Each edge getter returns null when that child is missing; the cast assumes a BorderEdge was
     * stored under the name.
     */
    public BorderEdge getLeft() {
        XmlNode b = getChild("left");
        return (b != null) ? (BorderEdge) b : null;
    }

    public BorderEdge getRight() {
        XmlNode b = getChild("right");
        return (b != null) ? (BorderEdge) b : null;
    }

    public BorderEdge getTop() {
        XmlNode b = getChild("top");
        return (b != null) ? (BorderEdge) b : null;
    }

    public BorderEdge getBottom() {
        XmlNode b = getChild("bottom");
        return (b != null) ? (BorderEdge) b : null;
    }

    public BorderEdge getDiagonal() {
        XmlNode b = getChild("diagonal");
        return (b != null) ? (BorderEdge) b : null;
    }
}
