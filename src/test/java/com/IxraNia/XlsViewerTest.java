package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.context.ErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Issue 7: an .xls from the start, drawn by the direct viewer; the password files; the drawings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> actions = new CopyOnWriteArrayList<Object[]>();
    private FrameLayout container;
    private XLSXReader reader;

    @Test
    public void xlsOpensWithItsTabsAndDrawsCellsAndTheTappedSheet() throws Exception {
        open("basic.xls", false);
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        Bitmap shown = render();
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(container));
        assertTrue(reader.isDocumentTop());
        // "Paper" in A2 is drawn from the cell's left, 10 in B2 (general alignment) from its right.
        assertTrue(darkPixels(shown, 42, 86, 90, 98) > 20);
        assertEquals(0, darkPixels(shown, 268, 86, 300, 98));
        assertTrue(darkPixels(shown, 310, 86, 332, 98) > 10);

        // A tap on the second tab shows the sheet Notes, whose wide A2 leaves B2's place empty.
        tap(115, 24);
        assertEquals(0, darkPixels(render(), 310, 86, 332, 98));
        reader.destroy();
    }

    @Test
    public void passwordXlsRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        open("secret.xls", true);
        assertEquals(Integer.valueOf(-100), waitFor(19)[2]);
        actions.clear();
        Bundle answer = new Bundle();
        reader.doAction(309, ViewerExample.bundle("pwd=bad"), answer);
        assertFalse(answer.getBoolean("validpass", true));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(actions.isEmpty());

        reader.doAction(309, ViewerExample.bundle("pwd=pass123"), answer);
        assertTrue(answer.getBoolean("validpass"));
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        render();
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(container));
        reader.destroy();
    }

    @Test
    public void hostWithoutPasswordSupportGets90016Only() throws Exception {
        open("secret.xls", false);
        assertEquals(Integer.valueOf(ErrorCode.ERROR_90016.getErrorCode()), waitFor(19)[2]);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int answers = 0;
        for (Object[] a : actions) {
            answers += ((Integer) a[0]).intValue() == 19 ? 1 : 0;
        }
        assertEquals(1, answers);
        reader.destroy();
    }

    @Test
    public void encryptedXlsxOpensAfterThePassword() throws Exception {
        open("secret.xlsx", true);
        assertEquals(Integer.valueOf(-100), waitFor(19)[2]);
        actions.clear();
        reader.doAction(309, ViewerExample.bundle("pwd=pass123"), new Bundle());
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        render();
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(container));
        reader.destroy();
    }

    @Test
    public void xlsDrawingsStandWhereTheirAnchorsPutThem() throws Exception {
        open("shapes.xls", false);
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        Bitmap shown = render();
        // the rectangle over D2:F4 is filled steel blue; the text box at D10 holds its text
        assertEquals(Color.rgb(70, 130, 180), shown.getPixel(360, 118));
        assertTrue(darkPixels(shown, 258, 222, 340, 236) > 20);
        reader.destroy();
    }

    private void open(String sample, final boolean passwordSupport) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(800, 1000));
        reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                if (action == 312 && passwordSupport) {
                    ((Bundle) param2).putBoolean("encrypt_support", true);
                }
                actions.add(new Object[] {action, param1, param2});
            }
        }, tmp.newFolder("work").getPath());
        reader.attach(container);
        reader.open(new File(getClass().getResource("/samples/" + sample).toURI()).getPath());
    }

    private Object[] waitFor(int action) throws InterruptedException {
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

    /**
     * The container drawn after its tiles had time to render.
     */
    private Bitmap render() throws InterruptedException {
        Bitmap bitmap = null;
        for (int i = 0; i < 20; i++) {
            container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 800, 1000);
            bitmap = Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888);
            container.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        return bitmap;
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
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
