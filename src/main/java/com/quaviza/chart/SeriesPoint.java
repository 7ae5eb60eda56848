/*
 * A plotted point in flipped data coordinates that also carries its source key, raw label string
 * and optional label settings.
 */
package com.quaviza.chart;

import android.graphics.PointF;

public class SeriesPoint extends PointF
{
	final LineSeriesRenderer owner;
	public PointLabelInfo labelInfo;
	public int index;
	public String labelText;
	public SeriesPoint(LineSeriesRenderer owner)
	{
		super();
		this.owner = owner;
	}
}
