package com.IxraNia;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Cells edited through XLSXReader are saved by action 317 into an .xlsx that
 * opens again with the new values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveWorkbookTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHost host;

    @Test
    public void editedCellsAreSavedAndOpenAgain() throws Exception {
        File book = tmp.newFile("basic.xlsx");
        try (InputStream in = getClass().getResourceAsStream("/samples/basic.xlsx")) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        XLSXReader reader = open(book);
        // A save without a Bundle is answered, not thrown.
        reader.doAction(317, null, new Bundle());
        assertEquals("failed", ((Bundle) host.waitFor(221)[2]).getString("saveresult"));
        host.actions.clear();

        // B3 holds the number 25 and A3 the shared string "Pens"; each edit is answered by 104.
        edit(reader, "row=3,col=2,text=777");
        edit(reader, "row=3,col=1,text=Ink");
        File saved = new File(tmp.getRoot(), "saved.xlsx");
        reader.doAction(317, ViewerExample.bundle("destfile=" + saved.getPath()), new Bundle());
        Bundle result = (Bundle) host.waitFor(221)[2];
        reader.destroy();
        assertEquals("success", result.getString("saveresult"));
        assertEquals(saved.getPath(), result.getString("updatefile"));

        host.actions.clear();
        reader = open(saved);
        assertEquals(1, found(reader, "777"));
        assertEquals(1, found(reader, "Ink"));
        assertEquals(0, found(reader, "Pens"));
        assertEquals(1, found(reader, "Stapler"));
        reader.destroy();
    }

    private void edit(XLSXReader reader, String cell) throws Exception {
        host.actions.clear();
        reader.doAction(318, ViewerExample.bundle(cell), new Bundle());
        host.waitFor(104);
    }

    /**
     * How many cells of the shown sheet the host's find (321) reports for text.
     */
    private int found(XLSXReader reader, String text) throws Exception {
        host.actions.clear();
        reader.doAction(321, ViewerExample.bundle("find_text=" + text), new Bundle());
        return ((Bundle) host.waitFor(101)[1]).getInt("find_total");
    }

    private XLSXReader open(File book) throws Exception {
        // The device's storage, which Robolectric reports as full unless told otherwise.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        host = new TestHost(tmp.newFolder(), 800, 1000);
        host.open(book.getPath());
        host.render(20);
        return host.reader;
    }
}
