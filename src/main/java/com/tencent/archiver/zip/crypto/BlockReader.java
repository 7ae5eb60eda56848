/*
 * A source that fills a buffer region with raw bytes.
 */
package com.tencent.archiver.zip.crypto;

import com.tencent.archiver.entry.ZipParseException;

public interface BlockReader {
    int readBlock(byte[] buffer, int offset, int length) throws ZipParseException;
}
