package com.quaviza.widget;

import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A chart view with children, drawn after the view itself, each moved to its own corner.
 */
public class ContainerGroup extends ChartBaseView {
    private final ArrayList<ChartBaseView> children = new ArrayList<ChartBaseView>();

    /**
     * A view stands once in the tree: adding a child that is already here keeps its place.
     */
    public void addView(ChartBaseView child) {
        if (child.parent == this && this.children.contains(child)) {
            return;
        }
        child.parent = this;
        this.children.add(child);
    }

    public int getChildCount() {
        return this.children.size();
    }

    public ChartBaseView getChildAt(int index) {
        return this.children.get(index);
    }

    /**
     * Measures a child within the parent's specs, less the padding, the child's margins and the
     * room already used.
     */
    protected void measureChild(ChartBaseView child, int parentWidthMeasureSpec, int widthUsed,
                                int parentHeightMeasureSpec, int heightUsed) {
        LayoutParams params = child.getLayoutParams();
        int marginLeft = 0;
        int marginTop = 0;
        if (params instanceof ContainerLayoutParams) {
            marginLeft = ((ContainerLayoutParams) params).leftMargin;
            marginTop = ((ContainerLayoutParams) params).topMargin;
        }
        child.measure(
                ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        paddingLeft + paddingRight + marginLeft + widthUsed, params.width),
                ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                        paddingTop + paddingBottom + marginTop + heightUsed, params.height));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (ChartBaseView child : this.children) {
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
    }
}
