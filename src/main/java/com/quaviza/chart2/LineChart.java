/*
 * Builds one line renderer per data row during layout and draws each with its labels. A row
 * qualifies only when its tooltip map and extra map are both non-empty and of equal size; other
 * rows are skipped. Each qualifying renderer spans the whole view and gets the row source, the
 * chart data as selection and one PointLabelInfo per category. It is then prepared and stored, and
 * drawChart draws every stored renderer followed by its labels.
 */
package com.quaviza.chart2;

import android.graphics.Canvas;

import com.quaviza.chart.model.ChartSeries;
import com.quaviza.chart.LineSeriesRenderer;
import com.quaviza.chart.PointLabelInfo;

import java.util.ArrayList;

public class LineChart extends ChartCanvasView {
    /**
     * Holds prepared renderers for qualifying rows only, so positions in this list need not match
     * row indexes.
     */
    private ArrayList items = new ArrayList();

    @Override
    public void loadData() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.data != null) {
            int categoryCount = this.data.getValueCount();
            // The category count falls back to getSeriesSize only when getValueCount is below one;
            // with both below one no renderer is built for any row.
            if (categoryCount >= 1 || (categoryCount = this.data.getSeriesSize()) >= 1) {
                for (int iSeries = 0; iSeries < this.data.getRowCount(); iSeries++) {
                    LineSeriesRenderer renderer = new LineSeriesRenderer(this.context, this.secondaryContext);
                    ChartSeries source = this.data.getRow(iSeries);
                    // A row whose two maps are empty or differ in size, such as three tooltips
                    // against two extras, produces no renderer and draws nothing.
                    if (source.getTooltipMap().size() >= 1 && source.getExtraMap().size() >= 1 && source.getTooltipMap().size() == source.getExtraMap().size()) {
                        renderer.bounds.left = 0.0f;
                        renderer.bounds.bottom = getHeight();
                        renderer.bounds.top = 0.0f;
                        renderer.bounds.right = getWidth();
                        renderer.labelStyleId = this.data.getRowType(iSeries);
                        renderer.curveMode = source.getPointCount();
                        renderer.setSource(source);
                        renderer.setSelection(this.data);
                        // Each category gets a point carrying both the raw value and the adjusted
                        // value for this row.
                        for (int iCategory = 0; iCategory < categoryCount; iCategory++) {
                            PointLabelInfo point = new PointLabelInfo();
                            applyPointStyle(point, iSeries, iCategory);
                            point.scale = this.data.getValue(iSeries, iCategory);
                            point.value = this.data.getAdjustedValue(iSeries, iCategory);
                            renderer.points.add(point);
                        }
                        ArrayList overlays = source.getSegments();
                        if (overlays != null) {
                            renderer.overlays = overlays;
                        }
                        if (this.data.getRow(iSeries) != null) {
                            renderer.format = this.data.getRow(iSeries).displayName;
                        }
                        // Preparation comes after all points, overlays and the format are set, and
                        // before the renderer is stored for drawing.
                        renderer.prepare();
                        this.items.add(renderer);
                    }
                }
            }
        }
    }

    @Override
    public boolean drawChart(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        for (int iItem = 0; iItem < this.items.size(); iItem++) {
            ((LineSeriesRenderer) this.items.get(iItem)).draw(canvas);
            ((LineSeriesRenderer) this.items.get(iItem)).drawLabels(canvas, this.data);
        }
        canvas.restore();
        return true;
    }
}
