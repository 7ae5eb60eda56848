package com.quaviza.chart.model;

import android.graphics.Color;

import com.quaviza.render.Stroke;

/**
 * Settings for one axis. min and max start as NaN, hidden starts false, and interval starts at 1.
 * ChartProvider stores c:max through setMax and c:min through setMin; PlotContainer passes them
 * to GridData.configure as maximum and minimum.
 */
public class AxisSettings {

    public void setID( String id ) {
        this.id = id;
    }

    public String getID() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setLabel( String label ) {
        this.label = label;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMax() {
        return this.max;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMin() {
        return this.min;
    }

    public void setInterval( int interval ) {
        this.interval = interval;
    }

    public int getInterval() {
        return this.interval;
    }

    private String title = null;
    private float max = Float.NaN;
    private float min = Float.NaN;
    private String id = null;
    private String label;

    /**
     * Label step. AxisView widens it automatically only while it is 1.
     */
    private int interval = 1;

    /**
     * Color given to each axis label by AxisView.
     */
    public int color = Color.BLACK;
    public boolean hidden = false;
    public Stroke fillStyle = null;
    public float step = Float.NaN;
    public int scaleOptions = 0;
    public ColorStop style = null;

}
