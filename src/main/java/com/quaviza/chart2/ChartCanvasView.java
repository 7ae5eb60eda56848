package com.quaviza.chart2;

import android.graphics.Canvas;

/**
 * Base of the layers that split the view into one slot per category: a column across (bars side
 * by side) or a row down (bars stacked as rows). Layers that paint through drawChart do so in the
 * line pass.
 */
public abstract class ChartCanvasView extends ChartLayer {

    public float getColumnWidth() {
        int count = data.getValueCount();
        return count > 0 ? (float) getWidth() / count : getWidth();
    }

    public float getRowHeight() {
        int count = data.getValueCount();
        return count > 0 ? (float) getHeight() / count : getHeight();
    }

    public boolean drawChart(Canvas canvas) {
        return false;
    }

    @Override
    public boolean drawLines(Canvas canvas) {
        return drawChart(canvas);
    }
}
