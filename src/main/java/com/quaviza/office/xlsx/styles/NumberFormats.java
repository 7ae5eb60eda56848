/*
 * Maps number format ids to format code strings.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;

import java.util.HashMap;
import java.util.Map;

public class NumberFormats extends XmlNode {
    /**
     * Stays null until the first addFormat call; getFormat handles that case by returning null.
     */
    public Map formats = null;

    public void addFormat(String numFmtId, String formatCode) {
        if (formats == null) {
            formats = new HashMap();
        }

        // Adding the same id twice replaces the earlier format code.
        formats.put(numFmtId, formatCode);
    }

    public String getFormat(String id) {
        if (formats == null) return null;
        return (String) formats.get(id);
    }
}
