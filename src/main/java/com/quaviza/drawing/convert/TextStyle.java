/*
 * Turns the b and i attributes of a text style element into one of three ShadowStyle constants.
 * Comparison ignores case, so ON and Off are recognized, while other values such as 1 or true
 * yield NOT_SET just like a missing attribute.
 */
package com.quaviza.drawing.convert;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.render.ShadowStyle;

public class TextStyle extends XmlNode {
    // "on" / "off" map to explicit states; anything else is left unset.
    public int getBold() {
        final String bold = this.getAttribute("b");
        if (bold != null) {
            if (bold.equalsIgnoreCase("on")) {
                return ShadowStyle.ON;
            }
            if (bold.equalsIgnoreCase("off")) {
                return ShadowStyle.OFF;
            }
        }
        return ShadowStyle.NOT_SET;
    }
    
    /**
     * Uses the same three-way mapping as getBold, applied to the i attribute.
     */
    public int getItalic() {
        final String italic = this.getAttribute("i");
        if (italic != null) {
            if (italic.equalsIgnoreCase("on")) {
                return ShadowStyle.ON;
            }
            if (italic.equalsIgnoreCase("off")) {
                return ShadowStyle.OFF;
            }
        }
        return ShadowStyle.NOT_SET;
    }
}
