package com.IxraNia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.biff.Record;
import com.quaviza.spreadsheet.style.FormulaRecord;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Issue 8, jobs 2 and 3: an .xls converted to .xlsx on the host's request (320, answered by 224),
 * and an .xls opened for editing (parserType 1), edited, saved and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvertXlsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> actions = new CopyOnWriteArrayList<Object[]>();
    private FrameLayout container;
    private XLSXReader reader;
    private File xls;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(800, 1000));
        reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                actions.add(new Object[] {action, param1, param2});
            }
        }, tmp.newFolder("work").getPath());
        reader.attach(container);
        xls = new File(tmp.newFolder("books"), "basic.xls");
        try (InputStream in = getClass().getResourceAsStream("/samples/basic.xls")) {
            Files.copy(in, xls.toPath());
        }
        reader.open(xls.getPath());
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
    }

    @Test
    public void convertsTheXlsAndShowsTheXlsx() throws Exception {
        reader.doAction(XLSXReader.ACTION_CONVERT, new Bundle(), null);
        assertEquals(0, ((Bundle) waitFor(224)[2]).getInt("result"));
        render();
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(container));
        // C5 holds 1234.5 with the format #,##0.00; the converted page hands its text to the host.
        tap(385, 143);
        assertEquals("1,234.50", ((Bundle) waitFor(222)[1]).getString("text"));
    }

    @Test
    public void cancelBeforeTheEndReports90001() throws Exception {
        reader.doAction(XLSXReader.ACTION_CONVERT, new Bundle(), null);
        reader.doAction(XLSXReader.ACTION_CONVERT, ViewerExample.bundle("action=cancel"), null);
        assertEquals(90001, ((Bundle) waitFor(224)[2]).getInt("result"));
    }

    @Test
    public void editableXlsSavesAnEditAndOpensAgainWithIt() throws Exception {
        actions.clear();
        reader.open(xls.getPath(), true);
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        render();
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(container));
        reader.doAction(318, ViewerExample.bundle("row=2,col=2,text=77"), null);
        waitFor(104);
        File saved = new File(tmp.getRoot(), "saved.xlsx");
        reader.doAction(317, ViewerExample.bundle("destfile=" + saved.getPath()), null);
        assertEquals("success", ((Bundle) waitFor(221)[2]).getString("saveresult"));

        actions.clear();
        reader.open(saved.getPath());
        assertEquals(Integer.valueOf(0), waitFor(19)[2]);
        render();
        tap(311, 93);
        assertEquals("77", ((Bundle) waitFor(222)[1]).getString("text"));
    }

    /**
     * A FORMULA record's parsed formula (cce, then the tokens) gives the cell's formula text.
     */
    @Test
    public void formulaTokensGiveTheFormulaText() {
        ByteBuffer body = ByteBuffer.allocate(37).order(ByteOrder.LITTLE_ENDIAN);
        body.putShort((short) 0x6).putShort((short) 33);
        body.putShort((short) 1).putShort((short) 4).putShort((short) 15).putDouble(49.9);
        body.putShort((short) 0).putInt(0).putShort((short) 11);
        // B2 * C2: two relative PtgRefs and PtgMul.
        body.put((byte) 0x24).putShort((short) 1).putShort((short) 0xC001);
        body.put((byte) 0x24).putShort((short) 1).putShort((short) 0xC002);
        body.put((byte) 0x05);
        FormulaRecord formula = new FormulaRecord();
        formula.read(new Record(body.array(), 33, 0, 6));
        assertEquals("B2*C2", formula.result.toFormulaString(false));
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

    private void render() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            container.layout(0, 0, 800, 1000);
            container.draw(new Canvas(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
