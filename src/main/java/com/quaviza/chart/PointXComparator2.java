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
		// Equal x values compare as -1; the method never returns 0.
		return a.x > b.x ? 1 : -1;
	}
}
