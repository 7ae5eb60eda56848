package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * Layout information for one line of a shape's text.
 */

public class w {
    /**
     * Content of the line
     */
    public StaticLayout aJr;

    /**
     * Layout of the line's bullet
     */
    public StaticLayout aJt;

    /**
     * Start index in the shape's textString
     */
    public int aJz;

    /**
     * End index in the shape's textString
     */
    public int aJA;

    /**
     * Whether this line is a break
     */
    public boolean aJx;

    /**
     * The width of the line
     */
    public float aJy;

    /**
     * The height of the line
     */
    public float aJw;

    /**
     * The lines alignment
     */
    public int aJv;

    /**
     * The ascent of the line
     */
    public float ascent;

    /**
     * The indentation of this line measured from the shape's left border
     */

    public float aJB;

    /**
     * Shift the bullet in the x dimension.
     */

    public float aJs;


    /**
     * Horizontal offset of the line's text.
     */

    public int aJu;
}
