/*
 * Typed view of a rich-text node whose plain text sits under child "t" and whose runs sit under
 * child "r".
 */
package com.quaviza.office.xlsx.richtext;

import com.quaviza.ooxml.XmlNode;

public class RichTextItem extends XmlNode {
    public TextElement getText() {
        XmlNode t = getChild("t");
        return (t != null) ? (TextElement) t : null;
    }

    public XmlNode getRuns() {
        return getChild("r");
    }
}
