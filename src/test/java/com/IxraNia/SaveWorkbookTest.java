package com.IxraNia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Issue 8, job 1: cells edited through XLSXReader are saved by action 317 into an .xlsx that
 * opens again with the new values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveWorkbookTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Object[]> actions = new CopyOnWriteArrayList<Object[]>();
    private FrameLayout container;

    @Test
    public void editedCellsAreSavedAndOpenAgain() throws Exception {
        File book = tmp.newFile("basic.xlsx");
        try (InputStream in = getClass().getResourceAsStream("/samples/basic.xlsx")) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        XLSXReader reader = open(book);
        // A save without a Bundle is answered, not thrown.
        reader.doAction(317, null, new Bundle());
        assertEquals("failed", ((Bundle) waitFor(221)[2]).getString("saveresult"));
        actions.clear();

        // B3 holds the number 25 and A3 the shared string "Pens"; each edit is answered by 104.
        edit(reader, "row=3,col=2,text=777");
        edit(reader, "row=3,col=1,text=Ink");
        File saved = new File(tmp.getRoot(), "saved.xlsx");
        reader.doAction(317, ViewerExample.bundle("destfile=" + saved.getPath()), new Bundle());
        Bundle result = (Bundle) waitFor(221)[2];
        reader.destroy();
        assertEquals("success", result.getString("saveresult"));
        assertEquals(saved.getPath(), result.getString("updatefile"));

        actions.clear();
        reader = open(saved);
        assertEquals(1, found(reader, "777"));
        assertEquals(1, found(reader, "Ink"));
        assertEquals(0, found(reader, "Pens"));
        assertEquals(1, found(reader, "Stapler"));
        reader.destroy();
    }

    private void edit(XLSXReader reader, String cell) throws Exception {
        actions.clear();
        reader.doAction(318, ViewerExample.bundle(cell), new Bundle());
        waitFor(104);
    }

    /**
     * How many cells of the shown sheet the host's find (321) reports for text.
     */
    private int found(XLSXReader reader, String text) throws Exception {
        actions.clear();
        reader.doAction(321, ViewerExample.bundle("find_text=" + text), new Bundle());
        return ((Bundle) waitFor(101)[1]).getInt("find_total");
    }

    private XLSXReader open(File book) throws Exception {
        // The device's storage, which Robolectric reports as full unless told otherwise.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(800, 1000));
        XLSXReader reader = new XLSXReader(activity, new ReaderCallback() {
            public void callbackAction(int action, Object param1, Object param2) {
                actions.add(new Object[] {action, param1, param2});
            }
        }, tmp.newFolder().getPath());
        reader.attach(container);
        reader.open(book.getPath());
        waitFor(19);
        for (int i = 0; i < 20; i++) {
            render();
        }
        return reader;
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
