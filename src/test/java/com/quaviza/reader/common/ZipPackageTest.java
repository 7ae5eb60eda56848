/*
 * Writes small zip files with java.util.zip and checks ZipPackage against them: open, reading
 * parts by name, extractAll into a folder, close, and the ErrorCode carried when open fails. One
 * package mixes a stored and a deflated entry; another is extracted before and after Robolectric's
 * storage is given free space.
 */
package com.quaviza.reader.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ZipPackageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] TYPES = "<Types/>".getBytes(StandardCharsets.UTF_8);
    /**
     * Repeated 20 times so the deflated entry really compresses, unlike the stored one.
     */
    private static final byte[] BOOK =
            "<workbook><sheets><sheet name=\"S1\"/><sheet name=\"S2\"/></sheets></workbook>".repeat(20)
                    .getBytes(StandardCharsets.UTF_8);

    @Test
    public void streamsStoredAndDeflatedParts() throws Exception {
        File file = tmp.newFile("book.xlsx");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            ZipEntry stored = new ZipEntry("[Content_Types].xml");
            // A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
            // rejects it.
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(TYPES.length);
            CRC32 crc = new CRC32();
            crc.update(TYPES);
            stored.setCrc(crc.getValue());
            out.putNextEntry(stored);
            out.write(TYPES);
            // Entries default to DEFLATED, so this part has to be inflated on reading.
            out.putNextEntry(new ZipEntry("xl/workbook.xml"));
            out.write(BOOK);
        }
        ZipPackage zip = new ZipPackage();
        zip.open(file.getPath());
        try (InputStream in = zip.getInputStream("[Content_Types].xml")) {
            assertArrayEquals(TYPES, in.readAllBytes());
        }
        try (InputStream in = zip.getInputStream("xl/workbook.xml")) {
            assertArrayEquals(BOOK, in.readAllBytes());
        }
        // A missing part gives null, not an exception.
        assertNull(zip.getInputStream("xl/missing.xml"));
        zip.close();
    }

    @Test
    public void extractionFailsWhenAPartIsNotWritten() throws Exception {
        File file = tmp.newFile("saved.xlsx");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("xl/workbook.xml"));
            out.write(BOOK);
        }
        ZipPackage zip = new ZipPackage();
        zip.open(file.getPath());
        File dir = tmp.newFolder("work");
        // Robolectric's device has no free storage until it is given some.
        assertFalse(zip.extractAll(dir.getPath()));
        // Registers 1000 blocks, all free and available, for the external storage directory; after
        // that the same extraction succeeds.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        assertTrue(zip.extractAll(dir.getPath()));
        // The part's folders are created under the target, so the file lands at
        // dir/xl/workbook.xml.
        assertArrayEquals(BOOK, Files.readAllBytes(new File(dir, "xl/workbook.xml").toPath()));
        zip.close();
    }

    @Test
    public void missingOrBrokenFileIsRefusedWithItsCode() throws Exception {
        // A path that does not exist gives ERROR_90011, and a file that is not a zip gives
        // ERROR_90012.
        assertOpenFails(new File(tmp.getRoot(), "none.xlsx").getPath(), ErrorCode.ERROR_90011);
        File broken = tmp.newFile("broken.xlsx");
        Files.write(broken.toPath(), "not a zip file at all".getBytes(StandardCharsets.UTF_8));
        assertOpenFails(broken.getPath(), ErrorCode.ERROR_90012);
    }

    private static void assertOpenFails(String path, ErrorCode expected) {
        try {
            new ZipPackage().open(path);
            fail("opened " + path);
        } catch (DocumentException e) {
            // assertSame compares by identity, so the exception's error field must hold the very
            // constant expected.
            assertSame(expected, e.error);
        }
    }
}
