/*
 * Sizes and places the children: each child is measured within the parent's specs, the view is
 * made large enough for the farthest right and bottom child edges plus padding, and each child is
 * then laid out at the padding plus its own margins. Layout reads the measured sizes, so it relies
 * on onMeasure having run first.
 */
package com.quaviza.widget;

/**
 * Places each child at the left and top margins of its ContainerLayoutParams.
 */
public class ContainerView extends ContainerGroup {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxRight = 0;
        int maxBottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            ChartBaseView child = getChildAt(i);
            measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // A child's right edge counts its left margin, so leftMargin 10 and a measured width
            // 50 reach 60.
            maxRight = Math.max(maxRight, marginLeft(child) + child.getMeasuredWidth());
            maxBottom = Math.max(maxBottom, marginTop(child) + child.getMeasuredHeight());
        }
        // With no children, only the padding remains.
        setMeasuredDimension(
                resolveSizeAndState(maxRight + paddingLeft + paddingRight, widthMeasureSpec, 0),
                resolveSizeAndState(maxBottom + paddingTop + paddingBottom, heightMeasureSpec, 0));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            ChartBaseView child = getChildAt(i);
            int x = paddingLeft + marginLeft(child);
            int y = paddingTop + marginTop(child);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    /**
     * Params that are not ContainerLayoutParams give a zero margin, so that child sits at the
     * padding corner.
     */
    private static int marginLeft(ChartBaseView child) {
        LayoutParams params = child.getLayoutParams();
        return params instanceof ContainerLayoutParams ? ((ContainerLayoutParams) params).leftMargin : 0;
    }

    private static int marginTop(ChartBaseView child) {
        LayoutParams params = child.getLayoutParams();
        return params instanceof ContainerLayoutParams ? ((ContainerLayoutParams) params).topMargin : 0;
    }
}
