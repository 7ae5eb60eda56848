/*
 * Root of the styles part, giving typed access to the cell formats, fonts, fills, borders, number
 * formats and color palette. Each getter casts the named child and returns null when that child is
 * missing.
 */
package com.quaviza.office.xlsx.styles;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.format.NumberFormatter;

public class StyleSheet extends XmlNode {
    /**
     * One NumberFormatter per stylesheet, created along with it.
     */
    public NumberFormatter cache = new NumberFormatter();

    public StyleSheet() {
        super();
    }

    /**
     * The cast assumes the child stored under "cellXfs" is a CellFormats node; the other getters
     * rely on the same kind of match.
     */
    public CellFormats getCellXfs() {
        XmlNode cellFormats = getChild("cellXfs");
        return (cellFormats != null) ? (CellFormats) cellFormats : null;
    }

    public Fonts getFonts() {
        XmlNode fonts = getChild("fonts");
        return (fonts != null) ? (Fonts) fonts : null;
    }

    public Fills getFills() {
        XmlNode fills = getChild("fills");
        return (fills != null) ? (Fills) fills : null;
    }

    public Borders getBorders() {
        XmlNode borders = getChild("borders");
        return (borders != null) ? (Borders) borders : null;
    }

    public String getNumFormat(String id) {
        XmlNode a = getChild("numFmts");
        // The result is null when there is no numFmts child or the id was never added. The lookup
        // uses the string id as CellFormat.getNumFmtId returns it.
        return (a != null) ? ((NumberFormats) a).getFormat(id) : null;
    }

    public ColorPalette getColors() {
        XmlNode colors = getChild("colors");
        return (colors != null) ? (ColorPalette) colors : null;
    }
}
