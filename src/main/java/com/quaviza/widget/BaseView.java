/*
 * Measures and places the children of a ContainerGroup one after another along one axis, the main
 * axis, and sizes the group to the sum along it and the largest child across it. onMeasure runs at
 * most two passes. The first measures unweighted children in order, each offered only what the
 * earlier ones used up. The second hands the leftover main-axis space to weighted children as
 * exact sizes. onLayout then reuses those measured sizes, with no gravity or margins, so measure
 * must run before layout.
 */
package com.quaviza.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Lines its children up in a row (orientation 0) or a column (orientation 1). Children without a
 * weight are measured first, in order, each within the room the earlier ones left; children with
 * a weight then share what remains in proportion to their weights.
 */
public class BaseView extends ContainerGroup {
    /**
     * Only 1 means a column; 0 and every other value lay out a row.
     */
    private int orientation = 0;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private boolean isVertical() {
        return this.orientation == 1;
    }

    /**
     * Children whose params are not LayoutParams2 weigh 0 and count as fixed.
     */
    private static float weightOf(ChartBaseView child) {
        LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams2 ? ((LayoutParams2) params).weight : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int mainPadding = vertical ? paddingTop + paddingBottom : paddingLeft + paddingRight;
        int crossPadding = vertical ? paddingLeft + paddingRight : paddingTop + paddingBottom;

        int used = 0;
        int cross = 0;
        float totalWeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ChartBaseView child = getChildAt(i);
            float weight = weightOf(child);
            // With an UNSPECIFIED main spec there is no total to share, so weighted children are
            // measured in this pass like fixed ones.
            if (weight > 0 && View.MeasureSpec.getMode(mainSpec) != View.MeasureSpec.UNSPECIFIED) {
                totalWeight += weight;
                continue;
            }
            LayoutParams params = child.getLayoutParams();
            int mainDimension = vertical ? params.height : params.width;
            // A weighted child sized 0 would vanish when nothing is shared, so it wraps its
            // content instead.
            if (weight > 0 && mainDimension == 0) {
                mainDimension = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Adding used to the padding shrinks the room offered to each later child: in a 100 px
            // row, a 30 px first child leaves 70 for the next.
            int childMain = ViewGroup.getChildMeasureSpec(mainSpec, mainPadding + used, mainDimension);
            int childCross = ViewGroup.getChildMeasureSpec(crossSpec, crossPadding,
                    vertical ? params.width : params.height);
            measureOriented(child, childMain, childCross);
            used += vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            cross = Math.max(cross, vertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
        }

        if (totalWeight > 0 && View.MeasureSpec.getMode(mainSpec) != View.MeasureSpec.UNSPECIFIED) {
            // Clamped at 0, so weighted children get nothing rather than a negative size when
            // fixed children overflow.
            int free = Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding - used);
            for (int i = 0; i < getChildCount(); i++) {
                ChartBaseView child = getChildAt(i);
                float weight = weightOf(child);
                if (weight <= 0) {
                    continue;
                }
                // The last weighted child takes what rounding left over.
                int share = (int) (free * weight / totalWeight);
                // Example: free 100 with three weights of 1 gives 33, then (int)(67 * 1 / 2) = 33,
                // and then the last child gets the remaining 34 once totalWeight reaches 0, so the
                // shares add up to exactly 100.
                totalWeight -= weight;
                if (totalWeight <= 0) {
                    share = free;
                }
                free -= share;
                LayoutParams params = child.getLayoutParams();
                int childCross = ViewGroup.getChildMeasureSpec(crossSpec, crossPadding,
                        vertical ? params.width : params.height);
                measureOriented(child, View.MeasureSpec.makeMeasureSpec(share, View.MeasureSpec.EXACTLY), childCross);
                used += share;
                cross = Math.max(cross, vertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
            }
        }

        // The sizes may carry state bits from resolveSizeAndState; ChartBaseView masks them off
        // when the sizes are read.
        int mainSize = resolveSizeAndState(used + mainPadding, mainSpec, 0);
        int crossSize = resolveSizeAndState(cross + crossPadding, crossSpec, 0);
        if (vertical) {
            setMeasuredDimension(crossSize, mainSize);
        } else {
            setMeasuredDimension(mainSize, crossSize);
        }
    }

    /**
     * Turns main and cross specs back into width and height for the child.
     */
    private void measureOriented(ChartBaseView child, int mainSpec, int crossSpec) {
        if (isVertical()) {
            child.measure(crossSpec, mainSpec);
        } else {
            child.measure(mainSpec, crossSpec);
        }
    }

    /**
     * Children follow each other from the padding on; a child that matches its parent across the
     * line takes the whole inner width (or height).
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = paddingLeft;
        int y = paddingTop;
        int innerWidth = right - left - paddingLeft - paddingRight;
        int innerHeight = bottom - top - paddingTop - paddingBottom;
        for (int i = 0; i < getChildCount(); i++) {
            ChartBaseView child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (isVertical()) {
                // -1 is MATCH_PARENT, so the child fills the inner width whatever it measured.
                if (params.width == -1) {
                    w = innerWidth;
                }
                child.layout(x, y, x + w, y + h);
                y += h;
            } else {
                if (params.height == -1) {
                    h = innerHeight;
                }
                child.layout(x, y, x + w, y + h);
                x += w;
            }
        }
    }
}
