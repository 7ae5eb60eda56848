/*
 * Chooses a decoder for one archive entry from the compression method in its header, and defines
 * the read, skip and close calls every decoder must provide. create builds a StoredEntryStream for
 * method 0 and an InflaterDecompressor for method 8. isSupported answers the same question without
 * building anything, and closeQuietly closes a decoder while swallowing I/O errors.
 */
package com.tencent.archiver.entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public abstract class Decompressor {

    private static Queue pool = new LinkedList();

    protected Decompressor() {
    }

    static Decompressor create(final InputStream buff, final ZipEntryHeader bzh) throws IOException {
        Decompressor decompressor = null;
        switch (bzh.compressionMethod) {
            case 0: // stored
                decompressor = new StoredEntryStream(buff, bzh);
                break;
            case 8: // deflated
                decompressor = new InflaterDecompressor(buff, bzh);
                break;
            default:
                // Any other method, including 9, fails here, so callers can check isSupported
                // first to avoid the exception.
                throw new ZipParseException("Unsupported method of compression");
        }
        return decompressor;
    }

    /**
     * Reports methods 0 and 8 as supported; method 9 has no decoder.
     */
    static boolean isSupported(final ZipEntryHeader bzh) {
        switch (bzh.compressionMethod) {
            case 0: // stored
                return true;
            case 8: // deflated
                return true;
            case 9: // deflate64
                return false;
        }
        return false;
    }

    /**
     * A close failure is only printed, never rethrown; passing null throws NullPointerException at
     * stream.close().
     */
    static void closeQuietly(final Decompressor stream) {
        try {
            stream.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    public abstract int read()throws IOException;

    public abstract int read(byte[] buffer, int offset, int count) throws IOException;

    public abstract void close() throws IOException;

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int available() {
        return -1;
    }

    public abstract long skip(long bytesCount) throws IOException;
}
