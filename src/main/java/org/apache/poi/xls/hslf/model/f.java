package org.apache.poi.xls.hslf.model;

import android.text.StaticLayout;

/**
 * One text line prepared for drawing.
 */
public class f {

    // layout of the line
    public StaticLayout aIP;
    // measured width of the line
    public float aIQ;
    // line height from the font metrics
    public float aIR;
}
