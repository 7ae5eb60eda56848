/*
 * Returns the row's h attribute as raw text, null when absent.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;

public class TableRow extends XmlNode {
    public String getHeight() {
        return this.getAttribute("h");
    }
}
