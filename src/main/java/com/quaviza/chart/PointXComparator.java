/*
 * Orders PointF objects by ascending x, so drawAnnotations hands trend drawers their points from
 * left to right.
 */
package com.quaviza.chart;

import android.graphics.PointF;

import java.util.Comparator;

class PointXComparator implements Comparator {
	final LineSeriesRenderer owner;

	PointXComparator() {
		this(null);
	}

	PointXComparator(LineSeriesRenderer owner)
	{
		super();
		this.owner = owner;
	}

    public int compare(Object o1, Object o2) {
        float x1 = ((PointF) o1).x;
        float x2 = ((PointF) o2).x;
        return x1 > x2 ? 1 : (x1 < x2 ? -1 : 0);
    }
}
