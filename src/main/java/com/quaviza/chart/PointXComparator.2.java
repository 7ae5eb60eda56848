package com.quaviza.chart;

import android.graphics.PointF;

import java.util.Comparator;

class PointXComparator implements Comparator
{
	final ChartSeries owner;
	PointXComparator(ChartSeries owner)
	{
		super();
		this.owner = owner;
	}
	@Override
    public int compare(Object a, Object b) 
	{
		PointF x = (PointF)a;
		PointF y = (PointF)b;
        // Ascending by x. A NaN x compares equal to every other value.
        return x.x > y.x ? 1 : (x.x < y.x ? -1 : 0);
    }
}
