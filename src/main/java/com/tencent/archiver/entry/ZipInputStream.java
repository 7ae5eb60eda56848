/*
 * Streams one entry's decompressed bytes, optionally through a decrypting EntryInputStream, while
 * counting bytes and accumulating a CRC32. On close these are compared with the header values to
 * report a wrong password and to switch the owning archive's recovery mode; decode failures in
 * read are mapped to archive status codes. The stream holds its own reader from the archive and
 * releases it on close.
 */
package com.tencent.archiver.entry;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;

class ZipInputStream extends InputStream {
    private final Decompressor decoder;
    private final ZipBufferedInputStream reader;
    private final ZipArchive owner;
    public boolean errored;
    private boolean closed;
    private CRC32 crc;
    private long expectedCrc;
    /**
     * True only for encrypted entries of encryption type 1; it gates the CRC check in close.
     */
    private boolean passwordCheck;
    private long bytesRead;
    private long expectedSize;
    private long compressedSize;
    private EntryInputStream decrypter;
    boolean encrypted;

    public ZipInputStream(ZipArchive archive, ZipEntryHeader header) throws IOException {
        this.errored = false;
        this.crc = null;
        this.expectedCrc = 0L;
        this.passwordCheck = false;
        this.bytesRead = 0L;
        this.expectedSize = 0L;
        this.compressedSize = 0L;
        this.encrypted = false;
        this.owner = archive;
        this.reader = archive.openReader();
        try {
            // The fresh reader is positioned at the header's end position before any decoder wraps
            // it.
            this.reader.seekTo(header.endPosition);
            this.crc = new CRC32();
            // Masked to the low 32 bits so it compares with the masked CRC32 value in close.
            this.expectedCrc = header.crc & 4294967295L;
            this.encrypted = header.encrypted;
            if (header.encrypted) {
                if (header.encryptionType == 1) {
                    this.passwordCheck = true;
                }

                this.decrypter = new EntryInputStream(this.reader, header);
                this.decoder = Decompressor.create(this.decrypter, header);
            } else {
                this.decoder = Decompressor.create(this.reader, header);
            }
        } catch (IOException | RuntimeException e) {
            this.owner.closeQuietly(this.reader);
            throw e;
        }

        this.expectedSize = header.uncompressedSize;
        this.compressedSize = header.compressedSize;
    }

    void updateCrc(byte[] buffer, int offset, int length) {
        if (buffer != null && length > 0) {
            this.crc.update(buffer, offset, length);
        }

    }

    void updateCrcByte(int value) {
        if (value != -1) {
            this.crc.update(value);
        }

    }

    @Override
    public int available() {
        return this.decoder.available();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws ZipParseException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset >= 0 && offset <= buffer.length && length >= 0 && offset + length <= buffer.length && offset + length >= 0) {
            int count = 0;
            if (length != 0) {
                try {
                    count = this.decoder.read(buffer, offset, length);
                    if (count > 0) {
                        this.bytesRead += (long)count;
                        this.updateCrc(buffer, offset, count);
                    }
                } catch (Exception e) {
                    this.errored = true;
                    // A DataFormatException cause sets status 1 and any other IOException sets 2;
                    // either way errored stays true and the caller gets a ZipParseException.
                    if (e.getCause() != null && e.getCause() instanceof DataFormatException) {
                        this.owner.setStatus(1);
                    } else if (e instanceof IOException) {
                        this.owner.setStatus(2);
                    }

                    throw new ZipParseException(e.getMessage());
                }
            }

            return count;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public int read() throws IOException {
        int value = this.decoder.read();
        if (value >= 0) {
            ++this.bytesRead;
            this.updateCrcByte(value);
        }

        return value;
    }

    @Override
    public void close() throws ZipParseException {
        if (!this.closed) {
            this.closed = true;
            // Compares the total bytes read with the header's uncompressed size, e.g. 1000 of 1000
            // bytes counts as complete.
            boolean complete = this.bytesRead == this.expectedSize;
            this.owner.releaseReader(this.reader);
            Decompressor.closeQuietly(this.decoder);
            // A clean, full read of an encrypted entry sets recoveryMode to 2.
            if (!this.errored && complete && this.encrypted) {
                this.owner.setRecoveryMode();
            }

            // a CRC mismatch on a fully read encrypted entry points to a wrong password
            long actualCrc = this.crc.getValue() & 4294967295L;
            if (this.expectedCrc != actualCrc && this.passwordCheck && complete) {
                this.owner.setStatus(1);
                throw new ZipParseException("invalid CRC for file:- " + "Wrong Password?");
            }
        }

        // These resets run on every call, including calls after the first close.
        this.passwordCheck = false;
        this.decrypter = null;
        this.expectedCrc = 0L;
    }

    @Override
    public long skip(long count) throws IOException {
        return this.decoder.skip(count);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Releases the reader if the caller never closed the stream; a CRC failure thrown here
            // propagates out of finalize.
            this.close();
        } finally {
            super.finalize();
        }

    }
}
