package com.quaviza.chart;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * A class for determining ordering of points based on the x axis positions.
 */
class PointXComparator2 implements Comparator {
    final SeriesRenderer owner;

    PointXComparator2(final SeriesRenderer owner)
    {
        this.owner = owner;
    }

    @Override
	public int compare(Object first, Object second) {
		PointF a = (PointF) first;
		PointF b = (PointF) second;
		// Orders by x value; equal x values compare as 0 and NaN sorts last.
		return Float.compare(a.x, b.x);
	}
}
