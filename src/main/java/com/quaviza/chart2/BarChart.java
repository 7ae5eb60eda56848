/*
 * Builds one renderer per data row during layout and draws them all later. On layout, each row
 * gets a SeriesRenderer spanning the whole view. The renderer is filled with one PointLabelInfo
 * per category holding the raw and adjusted values, then laid out and kept in a list. drawChart
 * draws the stored renderers in row order inside a saved canvas state, so layout must run before
 * anything appears.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.PointLabelInfo;
import com.quaviza.chart.SeriesRenderer;

import java.util.ArrayList;

public class BarChart extends ChartCanvasView {
    /**
     * Renderers built by onLayout, in row order; drawChart reads them back in the same order.
     */
    private ArrayList series = new ArrayList();

    @Override
    public void loadData() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.data != null) {
            int categoryCount = this.data.getValueCount();
            // The category count comes from getValueCount, and the assignment to getSeriesSize
            // runs only when that is below one; if both are below one nothing is built. For
            // example, getValueCount 0 and getSeriesSize 5 give five points per row.
            if (categoryCount >= 1 || (categoryCount = this.data.getSeriesSize()) >= 1) {
                for (int iSeries = 0; iSeries < this.data.getRowCount(); iSeries++) {
                    SeriesRenderer renderer = new SeriesRenderer(this.context, this.data);
                    ChartSeries source = this.data.getRow(iSeries);
                    renderer.shape = source.getMarker(0);
                    renderer.style = source.getMarkerStyle(0);
                    // The renderer's bounds cover the full view, from the top-left corner to the
                    // current width and height.
                    renderer.bounds.left = 0.0f;
                    renderer.bounds.bottom = getHeight();
                    renderer.bounds.top = 0.0f;
                    renderer.bounds.right = getWidth();
                    renderer.markerType = this.data.getRowType(iSeries);
                    for (int iPoint = 0; iPoint < categoryCount; iPoint++) {
                        PointLabelInfo point = new PointLabelInfo();
                        applyPointStyle(point, iSeries, iPoint);
                        point.scale = this.data.getValue(iSeries, iPoint);
                        point.value = this.data.getAdjustedValue(iSeries, iPoint);
                        renderer.dataPoints.add(point);
                    }
                    // Overlay segments replace the renderer's own only when the row supplies some;
                    // a null result keeps the renderer's default.
                    ArrayList overlays = source.getSegments();
                    if (overlays != null) {
                        renderer.overlays = overlays;
                    }
                    if (this.data.getRow(iSeries) != null) {
                        renderer.format = this.data.getRow(iSeries).displayName;
                    }
                    // Layout runs only after every point, overlay and format is set, so it sees
                    // the complete renderer before it is stored for drawing.
                    renderer.layoutPoints();
                    this.series.add(renderer);
                }
            }
        }
    }

    @Override
    public boolean drawChart(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int iSeries = 0; iSeries < this.series.size(); iSeries++) {
            ((SeriesRenderer) this.series.get(iSeries)).draw(canvas);
        }
        canvas.restore();
        return true;
    }
}
