/*
 * Reads run-level formatting (bold, italic, strike, underline, size, color) from child nodes.
 * SharedString.parseRun fills those nodes, storing each element's val attribute as the node value.
 */
package com.quaviza.office.xlsx.richtext;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.office.xlsx.styles.Color2;

public class RunProperties extends XmlNode {
    /**
     * Only "true" or "1" counts, in any case; a missing node or a null value gives false. For
     * example, a bare b element stored with no val attribute reads as not bold here.
     */
    public Boolean toBoolean(XmlNode a) {
        if (a != null && a.value != null && (a.value.equalsIgnoreCase("true") || a.value.equalsIgnoreCase("1"))) {
            return true;
        }

        return false;
    }

    public Boolean isBold() {
        return toBoolean(getChild("b"));
    }

    public Boolean isItalic() {
        return toBoolean(getChild("i"));
    }

    public Boolean isStrike() {
        return toBoolean(getChild("strike"));
    }

    public String getUnderline() {
        XmlNode u = getChild("u");
        return (u != null) ? u.value : null;
    }

    public String getFontSize() {
        XmlNode u = getChild("sz");
        return (u != null) ? u.value : null;
    }

    public Color2 getColor() {
        XmlNode c = getChild("color");
        return (c != null) ? (Color2) c : null;
    }
}
