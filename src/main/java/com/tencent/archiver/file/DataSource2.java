package com.tencent.archiver.file;

import com.tencent.archiver.entry.ZipParseException;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Archive entry data source
 */
public interface DataSource2 {
    /** Actual "data" to read */
    InputStream getInputStream() throws ZipParseException, FileNotFoundException;

    /**
     * Size of the data returned by getInputStream().
     */
    long getSize();
}
