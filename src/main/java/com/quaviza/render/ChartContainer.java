/*
 * Draws an embedded chart inside a rendered element: it fills the background, strokes the border,
 * then lays out and paints the chart into the element's local bounds. The chart holder, background
 * painter and border stroke are shared state between setChartData and draw. setChartData clears
 * them, and the next draw fills them in again from the new holder. The holder's one-time update
 * runs on the first draw after each setChartData; measure, layout and draw run on every draw.
 */
package com.quaviza.render;

import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;
import com.quaviza.chart.Chart;
import com.quaviza.chart.ElementHolder;

public class ChartContainer extends Element {
    /**
     * True once the current holder's update has run; it is reset whenever a new chart is set.
     */
    boolean chartBuilt = false;
    private ElementHolder chart = null;
    private Painter background = null;
    private Stroke border = null;

    /**
     * When the background is marked to delegate its fill and a parent exists, the parent's fill is
     * returned instead. There is no background until the first draw has taken one from the chart
     * holder, so calls before that return null.
     */
    @Override
    public Painter findFill(Renderable context) {
        if (this.background != null) {
            if (this.background.delegatesFill && this.parent != null) {
                return this.parent.findFill(context);
            }
            return this.background;
        }
        return null;
    }

    /**
     * Each call creates a new holder. chartBuilt and any cached background and border are reset so
     * the new holder is built and supplies them on the next draw.
     */
    public void setChartData(Chart chart) {
        this.chartBuilt = false;
        this.background = null;
        this.border = null;
        this.chart = new ElementHolder();
        this.chart.setView(chart);
    }

    @Override
    public void draw(RenderCanvas canvas) {
        if (!this.hidden) {
            canvas.save();
            try {
                super.dispatch(canvas);
                // The placement transform is applied first, so bounds start at 0,0 in the
                // element's own coordinates rather than its position in the parent.
                this.placement.draw(canvas);
                RectF bounds = new RectF(0.0f, 0.0f, this.placement.width, this.placement.height);
                // The background and border are fetched from the holder lazily and cached, so the
                // holder is queried only once per setChartData.
                if (this.background == null && this.chart != null) {
                    this.background = this.chart.getShape();
                }
                if (this.border == null && this.chart != null) {
                    this.border = this.chart.getStyle();
                }
                // The background goes down first and the border after it, so the chart drawn below
                // paints on top of both.
                if (this.background != null) {
                    this.background.drawRect(canvas, bounds);
                }
                if (this.border != null) {
                    this.border.strokeRect(canvas, bounds);
                }
                if (this.chart != null) {
                    this.chart.setBounds(bounds);
                    if (!this.chartBuilt) {
                        // Unit sizes from the canvas theme are copied before update, so the chart
                        // is built against the theme's dimensions when a theme exists.
                        if (canvas.theme != null) {
                            this.chart.unitWidth = canvas.theme.placement.width;
                            this.chart.unitHeight = canvas.theme.placement.height;
                        }
                        this.chart.update();
                        this.chartBuilt = true;
                    }
                    this.chart.measure();
                    this.chart.layout();
                    this.chart.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }
}
