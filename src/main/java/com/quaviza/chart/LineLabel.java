/*
 * Value label for a line series: its series, its text layout, and the x and y that
 * LineSeries.drawLabels moves to.
 */
package com.quaviza.chart;

import android.text.StaticLayout;

class LineLabel {
	final LineSeries owner;

	LineLabel(LineSeries owner2) {
		this.owner = owner2;
		this.x = 0;
		this.y = 0;
	}

	public StaticLayout layout;
	float x;
	float y;
}
