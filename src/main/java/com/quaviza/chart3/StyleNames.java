package com.quaviza.chart3;

/**
 * The spreadsheetML names of the BIFF border line styles and fill patterns, by their BIFF code.
 */
public class StyleNames {
    public static final String[] BORDER_STYLES = {
            "none", "thin", "medium", "dashed", "dotted", "thick", "double", "hair", "mediumDashed",
            "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};

    public static final String[] PATTERN_TYPES = {
            "none", "solid", "mediumGray", "darkGray", "lightGray", "darkHorizontal", "darkVertical",
            "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal", "lightVertical",
            "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};
}
