package com.quaviza.office.crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values from a stream.
 */
public class ByteStreamReader {
    private final DataInputStream in;

    public ByteStreamReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public int readUnsignedShort() throws IOException {
        int lo = in.readUnsignedByte();
        return lo | (in.readUnsignedByte() << 8);
    }

    public int readInt() throws IOException {
        return readUnsignedShort() | (readUnsignedShort() << 16);
    }

    public void readFully(byte[] buf) throws IOException {
        in.readFully(buf);
    }

    /** The bytes left to read. */
    public int available() throws IOException {
        return in.available();
    }
}
