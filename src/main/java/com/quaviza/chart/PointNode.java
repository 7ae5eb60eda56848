/*
 * A plotted point with its label, raw y text, source index and bubble size.
 */
package com.quaviza.chart;

import android.graphics.PointF;

public class PointNode extends PointF {


    public PointLabelInfo label;
    public String text;
    public int index;
    public float w;

}
