package com.quaviza.biffrecord;

/**
 * Holds the values and flags of a column range (COLINFO). All values default to zero or
 * false.
 */
public class FormatFlags {
    public int firstColumn;
    public int lastColumn;
    public int width;
    public int xfIndex;
    public boolean columnHidden;
    public boolean hidden;
    public boolean wrapText;
    public boolean shrinkToFit;
    public int alignment;

    public FormatFlags() {
        firstColumn = 0;
        lastColumn = 0;
        width = 0;
        xfIndex = 0;

        columnHidden = false;
        hidden = false;
        wrapText = false;
        shrinkToFit = false;

        alignment = 0;
    }
}
