package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Issue 9, charts: the pie of the sample chart sheet, opened through XLSXReader, is drawn with the
 * preset colour of each c:dPt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxChartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private volatile Integer opened = null;

    @Test
    public void pieSlicesTakeTheirPointColours() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(1080, 1600));
        XLSXReader reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                if (action == 19) {
                    opened = (Integer) param2;
                }
            }
        }, tmp.newFolder("work").getPath());
        reader.attach(container);
        reader.open(new File(getClass().getResource("/samples/chart.xlsx").toURI()).getPath());
        long end = System.currentTimeMillis() + 30000;
        while (opened == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(Integer.valueOf(0), opened);

        // seaGreen, gold, crimson and medPurple stand only in the pie; each slice is far larger
        // than its legend marker.
        int[] slices = {Color.rgb(46, 139, 87), Color.rgb(255, 215, 0), Color.rgb(220, 20, 60),
                Color.rgb(147, 112, 219)};
        int[] counts = new int[slices.length];
        for (int round = 0; round < 60 && min(counts) < 1000; round++) {
            container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 1080, 1600);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1600, Bitmap.Config.ARGB_8888);
            container.draw(new Canvas(bitmap));
            int[] pixels = new int[1080 * 1600];
            bitmap.getPixels(pixels, 0, 1080, 0, 0, 1080, 1600);
            counts = new int[slices.length];
            for (int pixel : pixels) {
                for (int i = 0; i < slices.length; i++) {
                    if (pixel == slices[i]) {
                        counts[i]++;
                    }
                }
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        reader.destroy();
        assertTrue("slice pixels " + java.util.Arrays.toString(counts), min(counts) >= 1000);
    }

    private static int min(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int value : values) {
            min = Math.min(min, value);
        }
        return min;
    }
}
