/*
 * Holds one point of a series: its value, marker painter and marker stroke, which start as zero
 * and null.
 */
package com.quaviza.chart.model;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public class SeriesPoint {
	final ChartSeries series;
	public Painter marker;
	public Stroke markerStyle;
	public float value;
	
	public SeriesPoint(ChartSeries series) {
		this.series = series;
		this.marker = null;
		this.markerStyle = null;
		this.value = 0;
	}
}
