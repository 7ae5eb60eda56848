package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pie of the sample chart sheet, opened through XLSXReader, is drawn with the
 * preset colour of each c:dPt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsxChartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pieSlicesTakeTheirPointColours() throws Exception {
        TestHost host = new TestHost(tmp.newFolder("work"), 1080, 1600);
        assertEquals(Integer.valueOf(0), host.open(TestHost.sample("chart.xlsx"))[2]);

        // seaGreen, gold, crimson and medPurple stand only in the pie; each slice is far larger
        // than its legend marker.
        int[] slices = {Color.rgb(46, 139, 87), Color.rgb(255, 215, 0), Color.rgb(220, 20, 60),
                Color.rgb(147, 112, 219)};
        int[] counts = new int[slices.length];
        for (int round = 0; round < 60 && min(counts) < 1000; round++) {
            Bitmap bitmap = host.render(1, 50);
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
        }
        host.reader.destroy();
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
