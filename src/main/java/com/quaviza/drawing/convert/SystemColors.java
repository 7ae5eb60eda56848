/*
 * Maps system color names to fixed hex strings written as a hash sign followed by six hex digits,
 * which callers must parse themselves. Keys are case-sensitive and unknown names return null from
 * get.
 */
package com.quaviza.drawing.convert;

import java.util.HashMap;

public final class SystemColors extends HashMap<String, String>
{
    public SystemColors() {
        // Several names share one value, for example activeBorder, inactiveBorder and scrollBar
        // all map to #D4D0C8.
        this.put("3dDkShadow", "#716F64");
        this.put("3dLight", "#F1EFE2");
        this.put("activeBorder", "#D4D0C8");
        this.put("activeCaption", "#0054E3");
        this.put("appWorkspace", "#808080");
        this.put("background", "#004E98");
        this.put("btnFace", "#ECE9D8");
        this.put("btnHighlight", "#FFFFFF");
        this.put("btnShadow", "#ACA899");
        this.put("btnText", "#000000");
        this.put("captionText", "#FFFFFF");
        this.put("gradientActiveCaption", "#3D95FF");
        this.put("gradientInactiveCaption", "#D8E4F8");
        this.put("grayText", "#ACA899");
        this.put("highlight", "#316AC5");
        this.put("highlightText", "#FFFFFF");
        this.put("hotLight", "#000080");
        this.put("inactiveBorder", "#D4D0C8");
        this.put("inactiveCaption", "#7A96DF");
        this.put("inactiveCaptionText", "#D8E4F8");
        this.put("infoBk", "#FFFFE1");
        this.put("infoText", "#000000");
        this.put("menu", "#FFFFFF");
        this.put("menuBar", "#ECE9D8");
        this.put("menuHighlight", "#316AC5");
        this.put("menuText", "#000000");
        this.put("scrollBar", "#D4D0C8");
        this.put("window", "#FFFFFF");
        this.put("windowFrame", "#000000");
        // This key carries an XML_ prefix unlike the rest, so the entry is found only by that
        // exact string.
        this.put("XML_windowText", "#000000");
    }
}
