/*
 * A fill record that exposes its patternFill child.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

public class Fill extends XmlNode {
    public PatternFill getPatternFill() {
        XmlNode f = getChild("patternFill");
        return (f != null) ? (PatternFill) f : null;
    }
}
