package com.quaviza.biffrecord;

/**
 * Holds formatting values and flags of a cell. All values default to zero or
 * false.
 */
public class FormatFlags {
    public int fontIndex;
    public int numberFormat;
    public int fillIndex;
    public int borderIndex;
    public boolean locked;
    public boolean hidden;
    public boolean wrapText;
    public boolean shrinkToFit;
    public int alignment;

    public FormatFlags() {
        fontIndex = 0;
        numberFormat = 0;
        fillIndex = 0;
        borderIndex = 0;

        locked = false;
        hidden = false;
        wrapText = false;
        shrinkToFit = false;

        alignment = 0;
    }
}
