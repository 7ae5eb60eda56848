/*
 * Reads a cell alignment's attributes as raw strings.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Alignment extends XmlNode {
    public String getHorizontal() {
        return this.getAttribute("horizontal");
    }

    public String getVertical() {
        return this.getAttribute("vertical");
    }

    public boolean isWrapText() {
        // Only the exact string "1" counts as wrapping; "true" or a missing attribute gives false.
        return "1".equals(this.getAttribute("wrapText"));
    }

    public String getTextRotation() {
        return this.getAttribute("textRotation");
    }
}
