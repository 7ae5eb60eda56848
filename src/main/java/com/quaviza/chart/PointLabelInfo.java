/*
 * Holds one data point's label settings, matched to a SeriesPoint through its index and read by
 * LineSeriesRenderer.
 */
package com.quaviza.chart;

import com.quaviza.chart.model.ColorStop;

public class PointLabelInfo
{
	public float scale = 0.0f;
	public float x = 0.0f;
	public float y = 0.0f;
	public float value = Float.NaN;
	public boolean showLabel = false;
	public String text = "";
	public ColorStop labelStyle = null;
	public int index = -1;
}
