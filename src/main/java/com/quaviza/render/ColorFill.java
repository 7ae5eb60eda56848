package com.quaviza.render;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.quaviza.canvas.RenderCanvas;

/**
 * Paints a single solid color onto a render canvas, filling rectangles and paths. Each draw builds
 * its Paint through getPaint, which reuses one of two cached Paint objects. One is plain; the
 * other carries the color filter derived from the fill mode and the canvas's filter. Drawing
 * errors are swallowed.
 */
public class ColorFill extends Painter {

    private int color = 0;
    private Paint plainPaint = null;
    private Paint filterPaint = null;

    /**
     * Leaves color 0, which as an Android ARGB int is fully transparent.
     */
    public ColorFill() {

    }

    public ColorFill(int color) {
        this.color = color;
    }

    /**
     * Picks the filtered Paint only when createColorFilter yields a filter for this fill mode. The
     * returned Paint is reset and reused on the next call, so callers must not keep it.
     */
    private Paint getPaint(int fillMode, ColorMatrixColorFilter colorFilter) {
        ColorFilter mode = createColorFilter(fillMode, colorFilter);
        if (mode != null) {
            if (filterPaint == null) {
                filterPaint = new Paint();
            } else {
                filterPaint.reset();
            }
            filterPaint.setStyle(Paint.Style.FILL);
            filterPaint.setAntiAlias(true);
            filterPaint.setColor(color);
            filterPaint.setColorFilter(mode);
            return filterPaint;
        }
        if (plainPaint == null) {
            plainPaint = new Paint();
        } else {
            plainPaint.reset();
        }
        plainPaint.setStyle(Paint.Style.FILL);
        plainPaint.setAntiAlias(true);
        plainPaint.setColor(color);
        return plainPaint;
    }

    @Override
    public void drawRect(RenderCanvas c, RectF position) {
        // Passes fill mode 0 here rather than any shape's fill mode.
        try {
            c.drawRect(position, getPaint(0, c.colorFilter));
        } catch (Exception x) {
        }
    }

    @Override
    public void drawPath(RenderCanvas c, RectF position, Path path) {
        drawPathWithFilter(c, position, path, 0);
    }

    @Override
    public void drawPathWithFilter(RenderCanvas c, RectF position, Path path,
                                   int fillMode) {
        try {
            c.drawPath(path, getPaint(fillMode, c.colorFilter));
        } catch (Exception x) {
        }
    }

    public int getColor() {
        return (color);
    }

}
