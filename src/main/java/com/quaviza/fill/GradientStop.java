/*
 * Gives a gradient stop's position as the raw pos attribute string.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class GradientStop extends XmlNode {
    public GradientStop() {}

    public String getPosition() {
        return getAttribute("pos");
    }
}
