/*
 * Reads the two entries of the encrypted.zip resource and checks that each one decrypts to its
 * known text only with the password "secret". A missing or wrong password makes the read throw
 * ZipParseException.
 */
package com.tencent.archiver.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.tencent.archiver.file.ArchiveFile;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** zip/encrypted.zip: a.txt (ZipCrypto, deflated) from `zip -P secret`, b.txt (AES-256, stored) from 7z. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedEntryTest {

    /**
     * Each call opens the archive afresh, so one failed read cannot affect the next. The password
     * must be set on the entry before getInputStream, and a null password leaves the entry without
     * one.
     */
    private static String read(String name, String password) throws Exception {
        String path = EncryptedEntryTest.class.getResource("/zip/encrypted.zip").getPath();
        ZipArchive archive = new ZipArchive(new ZipSourceAdapter(ArchiveFile.open(path)));
        assertEquals(8, archive.open());
        if (password != null) {
            archive.getEntry(name).setPassword(password.toCharArray());
        }
        try (InputStream in = archive.getInputStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void zipCryptoEntryNeedsItsPassword() throws Exception {
        assertEquals("hello zip crypto, hello zip crypto, hello again\n", read("a.txt", "secret"));
        assertThrows(ZipParseException.class, () -> read("a.txt", null));
        assertThrows(ZipParseException.class, () -> read("a.txt", "wrong"));
    }

    @Test
    public void aesEntryNeedsItsPassword() throws Exception {
        assertEquals("aes entry, stored\n", read("b.txt", "secret"));
        assertThrows(ZipParseException.class, () -> read("b.txt", null));
        assertThrows(ZipParseException.class, () -> read("b.txt", "wrong"));
    }
}
