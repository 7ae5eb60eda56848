/*
 * Gives a linear gradient's angle as the raw ang attribute string.
 */
package com.quaviza.fill;

import com.quaviza.ooxml.XmlNode;

public class LinearGradient2 extends XmlNode {
    public LinearGradient2() {}

    public String getAngle() {
        return getAttribute("ang");
    }
}
