/*
 * A single rich-text run, holding optional text under "t" and formatting under "rPr".
 */
package com.quaviza.office.xlsx.richtext;

import com.quaviza.ooxml.XmlNode;

public class TextRun extends RunBase {
    public TextElement getText() {
        XmlNode t = getChild("t");
        return (t != null) ? (TextElement) t : null;
    }

    public boolean hasText() {
        TextElement t = getText();
        // An empty string counts as no text, so SharedString.getValue skips such runs when
        // joining.
        return (t != null && t.value != null && !t.value.isEmpty()) ? true : false;
    }

    public RunProperties getRunProperties() {
        XmlNode rp = getChild("rPr");
        return (rp != null) ? (RunProperties) rp : null;
    }
}
