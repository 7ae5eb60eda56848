package com.quaviza.text;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class EncodingUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A UTF-16 file with a byte order mark reads back as its text, the mark left out. */
    @Test
    public void utf16WithByteOrderMarkReadsWithoutTheMark() throws Exception {
        for (String charset : new String[] {"UTF-16LE", "UTF-16BE"}) {
            File file = tmp.newFile("list-" + charset + ".csv");
            byte[] bytes = "\uFEFFName,Qty\n".getBytes(charset);
            Files.write(file.toPath(), bytes);
            assertEquals("Name,Qty\n", new String(bytes, EncodingUtils.detectCharset(file.getPath())));
        }
    }
}
