package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * One text line prepared for drawing.
 */
public class WordArtLine {

    // layout of the line
    public StaticLayout layout;
    // measured width of the line
    public float width;
    // line height from the font metrics
    public float height;
}
