/*
 * Display state of one data point, read through SeriesModel's indexed getters.
 */
package com.quaviza.chart.model;

public class SeriesItem {

    public int valueIndex;
    public PlotBounds marker;
    public boolean highlighted;
    public String text;
    public ColorStop style;
    boolean visible;

}
