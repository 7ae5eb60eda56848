package com.quaviza.widget;

import android.graphics.Canvas;
import android.view.View;

import com.quaviza.chart.ElementHolder;

/**
 * A light-weight view of the chart tree. It is measured, laid out and drawn like an Android View,
 * but needs no Context: the tree hangs from an ElementHolder, which gives the whole chart's size.
 */
public class ChartBaseView {
    protected int paddingLeft = 0;
    protected int paddingTop = 0;
    protected int paddingRight = 0;
    protected int paddingBottom = 0;

    ContainerGroup parent = null;
    private ElementHolder holder = null;
    private LayoutParams layoutParams = null;
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    public void setHolder(ElementHolder holder) {
        this.holder = holder;
    }

    /**
     * The holder set on this view, else the one of the nearest parent: views built after the
     * holder was attached still reach it.
     */
    public ElementHolder getHolder() {
        if (this.holder == null && this.parent != null) {
            return this.parent.getHolder();
        }
        return this.holder;
    }

    /**
     * The holder spans the whole chart; its size is known before the first measure.
     */
    public ElementHolder getContainerView() {
        return getHolder();
    }

    public void setLayoutParams(LayoutParams params) {
        this.layoutParams = params;
    }

    /**
     * Wraps the content when no params were set.
     */
    public LayoutParams getLayoutParams() {
        if (this.layoutParams == null) {
            this.layoutParams = new LayoutParams(-2, -2);
        }
        return this.layoutParams;
    }

    /**
     * Views of the chart tree are never hidden.
     */
    public int getVisibility() {
        return View.VISIBLE;
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes the offered size, or 0 where the size is unspecified.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec));
    }

    protected final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    /**
     * The measured size without the state bits that resolveSizeAndState may add.
     */
    public int getMeasuredWidth() {
        return this.measuredWidth & View.MEASURED_SIZE_MASK;
    }

    public int getMeasuredHeight() {
        return this.measuredHeight & View.MEASURED_SIZE_MASK;
    }

    public static int resolveSizeAndState(int size, int measureSpec, int childMeasuredState) {
        return View.resolveSizeAndState(size, measureSpec, childMeasuredState);
    }

    /**
     * Places the view in its parent's coordinates.
     */
    public void layout(int l, int t, int r, int b) {
        boolean changed = l != this.left || t != this.top || r != this.right || b != this.bottom;
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
        onLayout(changed, l, t, r, b);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getWidth() {
        return this.right - this.left;
    }

    public int getHeight() {
        return this.bottom - this.top;
    }

    /**
     * Draws in the view's own coordinates; the parent has moved the canvas to the view's corner.
     */
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    protected void onDraw(Canvas canvas) {
    }
}
