package com.quaviza.chart.model;

/**
 * Pairs a position with a packed colour int; neither value is range-checked.
 */
public class ColorStop {
	public float position;
	public int color;
}
