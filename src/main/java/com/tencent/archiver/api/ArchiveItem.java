package com.tencent.archiver.api;

import com.tencent.archiver.entry.ZipParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file or an archive entry as callers see it: its name, its data, and extraction into a folder.
 */
public interface ArchiveItem {
    String getName();

    boolean isDirectory();

    int findEntry(String path) throws IOException;

    InputStream getInputStream() throws ZipParseException, FileNotFoundException;

    /**
     * Writes the data under dir, named by getName(). Returns 0 when written; archive entries
     * override this with their own status codes.
     */
    default int extractTo(String dir) throws IOException {
        File target = new File(dir, getName());
        try (InputStream in = getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
        return 0;
    }
}
