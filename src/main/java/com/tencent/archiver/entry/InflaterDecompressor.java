package com.tencent.archiver.entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

class InflaterDecompressor extends Decompressor {

    private int limit = 0;

    private InflaterInputStream inflaterStream = null;


    private long totalRead = 0;

    public InflaterDecompressor( final InputStream stream, final ZipEntryHeader entry ) throws IOException {
        reset(stream, entry);
    }

    /**
     * Closes any previous stream first, so one instance can be reset for another entry.
     */
    void reset(final InputStream source, final ZipEntryHeader entry) throws IOException {
        if (inflaterStream != null) {
            inflaterStream.close();
            inflaterStream = null;
        }
        totalRead = 0;

        // The buffer is the entry size clamped to 1024..65535: 500 gives 1024, 10000 gives 10000,
        // 200000 gives 65535.
        int bufferSize = Math.max(1024, (int) Math.min(entry.uncompressedSize, 65535L));
        // nowrap: raw deflate data without zlib header
        inflaterStream = new InflaterInputStream(source,
                new Inflater(true), bufferSize);

        limit = entry.uncompressedSize;
        // A non-positive size means unknown, so reads are not bounded by it.
        if (limit <= 0) {
            limit = Integer.MAX_VALUE;
        }

    }

    @Override
    public int available() {
        int available = 0;
        try {
            // InflaterInputStream reports 0 after end of data. Until then the count is limit minus
            // bytes read.
            available = inflaterStream.available() == 0 ? 0 : (int) (limit - totalRead);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return available;
    }

    @Override
    public synchronized int read( final byte[] buffer, final int offset, final int count ) throws IOException {
        int have = 0;
        // A null buffer returns 0 without reading.
        if (buffer == null) {
            // nothing to read into
        } else {
            if (inflaterStream != null) {
                have = inflaterStream.read(buffer, offset, count);
                // End of stream (-1) is not added to totalRead.
                if (have != -1) {
                    totalRead += have;
                }
            } else {
                throw new IOException();
            }
        }
        return have;
    }

    @Override
    public int read() {
        // Consumes no data: returns -1 when limit ≤ 0 and 0 otherwise.
        if(this.limit <= 0)
            return -1;
        return 0;
    }

    @Override
    public synchronized void close() throws IOException {
        if (inflaterStream != null) {
            inflaterStream.close();
            inflaterStream = null;
        }
    }

    @Override
    public long skip(final long bytes) throws IOException {
        long toSkip = bytes;
        if (toSkip < 0) {
            throw new IOException("DeflatingDecompressor:skip err");
        }
        // Skipping is capped at the bytes left under limit.
        if (toSkip > limit - totalRead) {
            toSkip = limit - totalRead;
        }
        return inflaterStream.skip(toSkip);
    }
}
