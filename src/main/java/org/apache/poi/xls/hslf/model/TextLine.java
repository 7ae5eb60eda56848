package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * Layout information for one line of a shape's text.
 */

public class TextLine {
    /**
     * Content of the line
     */
    public StaticLayout textLayout;

    /**
     * Layout of the line's bullet
     */
    public StaticLayout bulletLayout;

    /**
     * Start index in the shape's textString
     */
    public int startIndex;

    /**
     * End index in the shape's textString
     */
    public int endIndex;

    /**
     * Whether this line is a break
     */
    public boolean lineBreak;

    /**
     * The width of the line
     */
    public float width;

    /**
     * The height of the line
     */
    public float height;

    /**
     * The lines alignment
     */
    public int alignment;

    /**
     * The ascent of the line
     */
    public float ascent;

    /**
     * The indentation of this line measured from the shape's left border
     */

    public float indent;

    /**
     * Shift the bullet in the x dimension.
     */

    public float bulletShift;


    /**
     * Horizontal offset of the line's text.
     */

    public int textOffset;
}
