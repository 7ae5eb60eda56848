/*
 * Measures and lays out an OverScrollLayout holding one ScrollChild, gives it a header, and drags
 * it. The header starts shown, as a negative scrollY equal to its height. A 150-pixel drag first
 * spends 100 pixels hiding the header and hands the remaining 50 to the child on axis 1.
 */
package com.quaviza.overscroll;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaviza.touch.ScrollChild;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverScrollLayoutTest {

    /** Child that records what the layout hands it on the scrolling axis. */
    static class Child extends View implements ScrollChild {
        float taken;
        Child(Activity a) { super(a); }
        public void onTouch(MotionEvent e, float x, float y) { }
        public void onTap(float dx, float dy) { }
        public void onDragMove(float x, float y) { }
        public void setMode(int mode) { }
        public void onDragRelease(float vx, float vy) { }
        public float getMinOffset() { return 0; }
        /**
         * An unbounded maximum means the child never limits what it receives.
         */
        public float getMaxOffset() { return Float.MAX_VALUE; }
        public float getOffset() { return taken; }
        /**
         * Only axis 1 is recorded, so taken sums exactly the vertical scroll the layout passed on.
         */
        public float consumeScroll(int axis, float x, float y) { if (axis == 1) taken += y; return 0; }
        public void onOverScroll(Bundle state) { }
    }

    @Test
    public void upwardDragHidesHeaderFirstThenScrollsChild() {
        // The view needs a real Activity context from Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        OverScrollLayout layout = new OverScrollLayout(activity);
        Child child = new Child(activity);
        layout.addView(child, new ViewGroup.LayoutParams(400, 600));
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The layout is measured and laid out before the header height is set.
        layout.layout(0, 0, 400, 600);
        layout.setHeaderHeight(100);
        // A 100-pixel header shows above the content as a scrollY of -100.
        assertEquals(-100, layout.getScrollY());

        layout.dragBy(0, 150);

        assertEquals(0, layout.getScrollY());
        // 150 - 100 pixels used to hide the header = 50 for the child.
        assertEquals(50f, child.taken, 0f);
    }
}
