package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Touch on the direct .xls viewer, sent to the container as a host's window would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsGestureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHost host;

    @Test
    public void pinchUnderTheHostTitleKeepsTheRowUnderTheFingers() throws Exception {
        host = new TestHost(tmp.newFolder("work"), 800, 1000);
        assertEquals(Integer.valueOf(0), host.open(TestHost.sample("basic.xls"))[2]);
        // The host's title takes 120 px above the tabs; row 5 then lies at y 256 to 273, and
        // nothing is drawn in columns G and H.
        host.reader.doAction(58, ViewerExample.bundle("extra_title_height=120"), new Bundle());
        assertEquals(0, darkPixels(host.render(20, 30), 680, 258, 760, 272));

        pinch(100, 264, 100, 300);
        // Zoomed by 5/3 about the fingers, row 5 stays under them and its date in D5 comes there.
        assertTrue(darkPixels(host.render(20, 30), 680, 258, 760, 272) > 30);
        host.reader.destroy();
    }

    /** Two fingers on (x, y), moving apart from span0 to span1 vertically. */
    private void pinch(float x, float y, float span0, float span1) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 1, x, y, span0);
        touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, span0);
        for (int i = 1; i <= 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            touch(down, MotionEvent.ACTION_MOVE, 2, x, y, span0 + (span1 - span0) * i / 10);
        }
        touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, span1);
        touch(down, MotionEvent.ACTION_UP, 1, x, y, span1);
    }

    private void touch(long down, int action, int fingers, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = y + (i == 0 ? -span : span) / 2;
            coords[i].pressure = 1;
        }
        host.container.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers,
                properties, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    private static int darkPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                count += Color.red(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        return count;
    }
}
