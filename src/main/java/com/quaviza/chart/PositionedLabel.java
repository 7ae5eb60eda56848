/*
 * Holds one data label's text layout and top-left position, as set by SeriesRenderer.addLabel.
 */
package com.quaviza.chart;

import android.text.StaticLayout;

class PositionedLabel {
    PositionedLabel(final SeriesRenderer owner)
    {
        this.owner = owner;
        this.x = 0;
        this.y = 0;
    }

    final SeriesRenderer owner;

	float x;
	float y;
	public StaticLayout layout;
}
