package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaviza.context.ErrorCode;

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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Issue 10: a file that is neither zip nor OLE2 opens as a text workbook (SpreadsheetML 2003, HTML
 * table or CSV); a tap on a cell hands its text to the host, with editing off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextWorkbookTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> actions = new CopyOnWriteArrayList<Object[]>();
    private FrameLayout container;
    private XLSXReader reader;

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
    }

    @Test
    public void csvKeepsQuotedFieldsWholeAndIsNotEditable() throws Exception {
        open("people.csv", "Name,Note\n\"Smith, J\",\"say \"\"hi\"\"\"\n");
        assertEquals(Arrays.asList("people"), ViewerExample.tabNames(container));
        Bundle a2 = tapCell(80, 92);
        assertEquals("Smith, J", a2.getString("text"));
        assertFalse(a2.getBoolean("enableedit"));
        assertEquals("say \"hi\"", tapCell(160, 92).getString("text"));
    }

    @Test
    public void htmlTableCellSpansItsColumns() throws Exception {
        open("stock.html", "<html><body><p>Stock</p><table><tr><th>Item</th><th>Count</th></tr>"
                + "<tr><td colspan=\"2\">Checked</td></tr><tr><td>Nuts</td><td>340</td></tr></table></body></html>");
        assertEquals(Arrays.asList("stock"), ViewerExample.tabNames(container));
        // B2 lies in the span of A2.
        assertEquals("Checked", tapCell(160, 92).getString("text"));
    }

    @Test
    public void spreadsheetMlShowsEachWorksheetAsATab() throws Exception {
        open("book.xml", "<?xml version=\"1.0\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""
                + " xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">"
                + "<Styles><Style ss:ID=\"b\"><Font ss:Bold=\"1\"/></Style></Styles>"
                + "<Worksheet ss:Name=\"Fruit\"><Table><Row><Cell ss:StyleID=\"b\"><Data ss:Type=\"String\">Plum</Data>"
                + "</Cell><Cell><Data ss:Type=\"Number\">12.5</Data></Cell></Row></Table></Worksheet>"
                + "<Worksheet ss:Name=\"Veg\"><Table><Row><Cell><Data ss:Type=\"String\">Leek</Data></Cell></Row>"
                + "</Table></Worksheet></Workbook>");
        assertEquals(Arrays.asList("Fruit", "Veg"), ViewerExample.tabNames(container));
        assertEquals("12.5", tapCell(160, 76).getString("text"));
        // A tap on the second tab shows the second worksheet.
        tap(90, 24);
        waitFor(229);
        for (int i = 0; i < 20; i++) {
            render();
        }
        assertEquals("Leek", tapCell(80, 76).getString("text"));
    }

    private void open(String name, String content) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        reader.open(file.getPath());
        assertEquals(Integer.valueOf(ErrorCode.OK.getErrorCode()), waitFor(19)[2]);
        for (int i = 0; i < 20; i++) {
            render();
        }
    }

    /** The Bundle of the 222 that a tap at x, y gives. */
    private Bundle tapCell(float x, float y) throws InterruptedException {
        tap(x, y);
        return (Bundle) waitFor(222)[1];
    }

    private void tap(float x, float y) {
        actions.clear();
        long now = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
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
        container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 800, 1000);
        container.draw(new Canvas(Bitmap.createBitmap(800, 1000, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
