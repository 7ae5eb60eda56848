package com.quaviza.chart.model;

/**
 * Label text style: a text size in pixels and a packed colour int; neither value is range-checked.
 */
public class ColorStop {
	public float textSize;
	public int color;
}
