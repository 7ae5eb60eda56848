/*
 * Places one Chart inside a rectangle: setView links this holder to the chart and its nested
 * children, then measure forces the chart to the exact size of the bounds, layout puts it at the
 * bounds and draw paints it. Chart.buildViews, run through update, reads getWidth, getHeight and
 * the unit sizes, so setBounds must come before update.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.widget.ChartBaseView;
import com.quaviza.widget.ContainerGroup;
import android.view.View.MeasureSpec;

public class ElementHolder {
    Chart view;




    RectF bounds;
    /**
     * While these stay NaN, the chart's glyph ratios are NaN and classifySize returns 0.
     */
    public float unitHeight=Float.NaN;
    public float unitWidth=Float.NaN;


    public void setBounds(RectF rectF) {
        this.bounds=rectF;
    }

    public Painter getShape() {
            return this.view.shape;
    }

    public Stroke getStyle() {
        return this.view.style;
    }

    public void update() {
        if (view != null) {
            view.buildViews();
        }
    }

    public void measure() {
        // Measure, layout and draw do nothing until both a chart and bounds are set.
        if(view!=null &&  bounds!=null) {
            // 1073741824 requests an exact size
            this.view.measure(MeasureSpec.makeMeasureSpec((int) this.bounds.width(), 1073741824),
                    MeasureSpec.makeMeasureSpec((int) this.bounds.height(), 1073741824));
        }
    }

    public void layout() {
        if(view!=null &&  bounds!=null) {
            this.view.layout((int) this.bounds.left, (int) this.bounds.top, (int) this.bounds.right, (int) this.bounds.bottom);
        }
    }


    public void draw(Canvas canvas) {
        if(view!=null && bounds!=null) {
            this.view.draw(canvas);
        }
    }

    public int getWidth() {
        return (int) (this.bounds.right - this.bounds.left);
    }

    public int getHeight() {
        return (int) (this.bounds.bottom - this.bounds.top);
    }

    public void setView(Chart chart) {
        this.view=chart;
        attachChildren((ContainerGroup)chart);
    }

    /**
     * Depth first: a nested group receives the holder when the recursive call reaches it, and each
     * leaf receives it directly.
     */
    private void attachChildren(ContainerGroup root) {
        if(root!=null) {
            root.setHolder(this);
            for (int i = 0; i < root.getChildCount(); i++) {
                ChartBaseView child = root.getChildAt(i);
                if (child instanceof ContainerGroup) {
                    attachChildren((ContainerGroup) child);
                } else {
                    child.setHolder(this);
                }
            }
        }
    }
}
