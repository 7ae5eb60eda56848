/*
 * A chart layer with nothing to load or lay out; drawing only delegates to the superclass.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;

public class BlankChart extends ChartLayer {
    @Override
    public void loadData() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
