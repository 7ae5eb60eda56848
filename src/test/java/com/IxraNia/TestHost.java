package com.IxraNia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The host side the tests share: an activity whose container of a fixed size holds an XLSXReader,
 * and the actions that its callback received, in order.
 */
final class TestHost {
    final List<Object[]> actions = new CopyOnWriteArrayList<Object[]>();
    final FrameLayout container;
    final XLSXReader reader;
    /** Whether the host answers 312 that it can ask for a password. */
    volatile boolean passwordSupport;
    private final int width;
    private final int height;

    TestHost(File work, int width, int height) {
        this.width = width;
        this.height = height;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(width, height));
        reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                if (action == 312 && passwordSupport) {
                    ((Bundle) param2).putBoolean("encrypt_support", true);
                }
                actions.add(new Object[] {action, param1, param2});
            }
        }, work.getPath());
        reader.attach(container);
    }

    /** The path of a file under src/test/resources/samples. */
    static String sample(String name) throws Exception {
        return new File(TestHost.class.getResource("/samples/" + name).toURI()).getPath();
    }

    /** Opens the file and gives the 19 that answers it. */
    Object[] open(String path) throws InterruptedException {
        reader.open(path);
        return waitFor(19);
    }

    Object[] waitFor(int action) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Object[] a : actions) {
                if (((Integer) a[0]).intValue() == action) {
                    return a;
                }
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        throw new AssertionError("no action " + action + " in " + actions.size() + " actions");
    }

    void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    Bitmap render(int rounds) throws InterruptedException {
        return render(rounds, 20);
    }

    /**
     * Lays out and draws the container rounds times, each time letting the main looper and the
     * page's threads run for pause milliseconds; gives the last drawing.
     */
    Bitmap render(int rounds, long pause) throws InterruptedException {
        Bitmap bitmap = null;
        for (int i = 0; i < rounds; i++) {
            container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            container.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(pause, TimeUnit.MILLISECONDS);
            Thread.sleep(pause);
        }
        return bitmap;
    }
}
