package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.quaviza.context.ErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * An .xls from the start, drawn by the direct viewer; the password files; the drawings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TestHost host;
    private XLSXReader reader;

    @Test
    public void xlsOpensWithItsTabsAndDrawsCellsAndTheTappedSheet() throws Exception {
        assertEquals(Integer.valueOf(0), open("basic.xls", false)[2]);
        Bitmap shown = host.render(20, 30);
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(host.container));
        assertTrue(reader.isDocumentTop());
        // "Paper" in A2 is drawn from the cell's left, 10 in B2 (general alignment) from its right.
        assertTrue(darkPixels(shown, 42, 86, 90, 98) > 20);
        assertEquals(0, darkPixels(shown, 268, 86, 300, 98));
        assertTrue(darkPixels(shown, 310, 86, 332, 98) > 10);

        // A tap on the second tab shows the sheet Notes, whose wide A2 leaves B2's place empty.
        host.tap(115, 24);
        assertEquals(0, darkPixels(host.render(20, 30), 310, 86, 332, 98));
        reader.destroy();
    }

    @Test
    public void xlsSheetNameWithALatin1LetterShowsItOnItsTab() throws Exception {
        // basic.xls with the sheet name Notes (one byte per char) changed to N\u00f6tes
        byte[] data = Files.readAllBytes(new File(TestHost.sample("basic.xls")).toPath());
        data[new String(data, StandardCharsets.ISO_8859_1).indexOf("\u0005\u0000Notes") + 3] = (byte) 0xf6;
        File file = tmp.newFile("umlaut.xls");
        Files.write(file.toPath(), data);
        host = new TestHost(tmp.newFolder("work"), 800, 1000);
        reader = host.reader;
        assertEquals(Integer.valueOf(0), host.open(file.getPath())[2]);
        host.render(20, 30);
        assertEquals(Arrays.asList("Budget", "N\u00f6tes", "Numbers"), ViewerExample.tabNames(host.container));
        reader.destroy();
    }

    @Test
    public void passwordXlsRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        assertEquals(Integer.valueOf(-100), open("secret.xls", true)[2]);
        host.actions.clear();
        Bundle answer = new Bundle();
        reader.doAction(309, ViewerExample.bundle("pwd=bad"), answer);
        assertFalse(answer.getBoolean("validpass", true));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(host.actions.isEmpty());

        reader.doAction(309, ViewerExample.bundle("pwd=pass123"), answer);
        assertTrue(answer.getBoolean("validpass"));
        assertEquals(Integer.valueOf(0), host.waitFor(19)[2]);
        host.render(20, 30);
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(host.container));
        reader.destroy();
    }

    @Test
    public void hostWithoutPasswordSupportGets90016Only() throws Exception {
        assertEquals(Integer.valueOf(ErrorCode.ERROR_90016.getErrorCode()), open("secret.xls", false)[2]);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int answers = 0;
        for (Object[] a : host.actions) {
            answers += ((Integer) a[0]).intValue() == 19 ? 1 : 0;
        }
        assertEquals(1, answers);
        reader.destroy();
    }

    @Test
    public void encryptedXlsxOpensAfterThePassword() throws Exception {
        assertEquals(Integer.valueOf(-100), open("secret.xlsx", true)[2]);
        host.actions.clear();
        reader.doAction(309, ViewerExample.bundle("pwd=pass123"), new Bundle());
        assertEquals(Integer.valueOf(0), host.waitFor(19)[2]);
        host.render(20, 30);
        assertEquals(Arrays.asList("Budget", "Notes", "Numbers"), ViewerExample.tabNames(host.container));
        reader.destroy();
    }

    @Test
    public void xlsDrawingsStandWhereTheirAnchorsPutThem() throws Exception {
        assertEquals(Integer.valueOf(0), open("shapes.xls", false)[2]);
        Bitmap shown = host.render(20, 30);
        // the rectangle over D2:F4 is filled steel blue; the text box at D10 holds its text
        assertEquals(Color.rgb(70, 130, 180), shown.getPixel(360, 118));
        assertTrue(darkPixels(shown, 258, 222, 340, 236) > 20);
        reader.destroy();
    }

    /** Opens a sample as a host that does or does not ask for passwords; gives the 19. */
    private Object[] open(String sample, boolean passwordSupport) throws Exception {
        host = new TestHost(tmp.newFolder("work"), 800, 1000);
        host.passwordSupport = passwordSupport;
        reader = host.reader;
        return host.open(TestHost.sample(sample));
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
