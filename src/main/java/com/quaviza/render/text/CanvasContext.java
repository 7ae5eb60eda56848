/*
 * Holds the drawing state that text runs read while painting: the target Canvas, colors, alignment
 * bits, a movable origin and text properties. Subclasses supply mapPoint and mapOffset, which turn
 * element-space positions and deltas into screen space. TextRun.draw calls both, reads everything
 * else through getters, and writes the origin back through setOrigin when it draws relative to it.
 * The canvas and text properties must be set before drawing, because draw dereferences both.
 */
package com.quaviza.render.text;

import android.graphics.Canvas;
import android.graphics.Color;

import com.quaviza.render.text.objects.FillStyle;
import com.quaviza.render.text.objects.TextBlock;
import com.quaviza.render.text.objects.Layout2;

@SuppressWarnings("unused")
public abstract class CanvasContext {

    private Canvas canvas = null;

    protected int backgroundColor = 0xFFFFFF;
    /**
     * Any value other than 1 makes TextRun paint a background-colored box behind the text before
     * drawing it.
     */
    protected int mode = 2;
    /**
     * Bit flags read by TextRun: 0x1 anchors at the current origin, 0x2 and 0x6 pick right or
     * centered horizontal placement, and 0x8 and 0x18 pick vertical placement.
     */
    protected int alignment = 0x0;
    protected int textColor = Color.BLACK;
    protected int extraFlags = 0;
    protected int displayMode = 1;

    /**
     * Current pen position in screen space; each relative text draw moves it past the text it
     * drew.
     */
    protected float originX = 0;
    protected float originY = 0;

    protected FillStyle style = null;
    protected TextBlock textProperties = null;
    protected Layout2 layout = null;

    public CanvasContext() {

    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return this.canvas;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public abstract Point2 mapPoint(float x, float y);

    public abstract Point2 mapOffset(float dx, float dy);

    public float getOriginX() {
        return this.originX;
    }

    public float getOriginY() {
        return this.originY;
    }

    public FillStyle getStyle() {
        return this.style;
    }

    public void setStyle(FillStyle style) {
        this.style = style;
    }

    public TextBlock getTextProperties() {
        return this.textProperties;
    }

    public void setTextProperties(TextBlock textProperties) {
        this.textProperties = textProperties;
    }

    public Layout2 getLayout() {
        return this.layout;
    }

    public void setLayout(Layout2 layout) {
        this.layout = layout;
    }

    /**
     * Null-guarded, so it can be called before a canvas is set; pair each call with restoreCanvas.
     */
    public void saveCanvas() {
        if (this.canvas != null)
            this.canvas.save();
    }

    public void restoreCanvas() {
        if (this.canvas != null)
            this.canvas.restore();
    }

    /**
     * Copies the previous origin into original when one is given, so the caller can put it back
     * later; TextRun passes null.
     */
    @SuppressWarnings("ReassignedVariable")
    public void setOrigin(float x, float y, Point2 original) {
        //save old origin point, if requested
        if (original != null) {
            original.x = this.originX;
            original.y = this.originY;
        }

        this.originX = x;
        this.originY = y;
    }

}
