package com.tencent.archiver.entry;

import com.tencent.archiver.zip.crypto.AesDecrypter;
import com.tencent.archiver.zip.crypto.BlockReader;
import com.tencent.archiver.zip.crypto.ZipCryptoDecrypter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one entry's stored bytes and decrypts them with ZipCrypto or AES, never reading past
 * totalSize.
 */
public class EntryInputStream extends InputStream {

    private BlockReader cipher = null;
    private final ZipBufferedInputStream source;
    private byte[] oneByte = new byte[1];
    private byte[] blockBuf = new byte[16]; // aes data block
    private int blockPos = 0;
    private int blockLen = 16; // valid bytes in blockBuf
    private boolean encrypted = false;
    private long bytesRead = 0; // source read
    private long totalSize;

    public EntryInputStream(ZipBufferedInputStream buff, ZipEntryHeader header) throws IOException {
        // totalSize starts at the compressed size, and encryption overhead is subtracted below.
        this.totalSize = header.compressedSize;
        if (header.encryptionType == 1) { // standard zip encryption
            final byte[] crypthead = new byte[12];
            // These 12 bytes go to the cipher and are not counted as entry data.
            buff.read(crypthead, 0, 12); // reads the 12-byte encryption header
            this.cipher = new ZipCryptoDecrypter(header, crypthead);
            this.totalSize -= 12;
        } else if (header.encryptionType == 2) { // aes
            // AES strengths 1 to 3 (128, 192, 256 bits) read a salt of 8, 12 or 16 bytes, and any
            // other strength reads none. Example: compressedSize 1000 at strength 3 leaves
            // 1000 − (16 + 2 + 10) = 972.
            int keysize = 16;
            switch (header.aesInfo.getAesStrength()) {
                case 1:
                    keysize = 8;
                    break;
                case 2:
                    keysize = 12;
                    break;
                case 3:
                    break;
                default:
                    keysize = 0;
                    break;
            }
            // credentials, 2-byte verifier and 10 trailing bytes are not entry data
            this.totalSize -= keysize + 2 + 10;

            final byte[] credentials = new byte[keysize];
            buff.read(credentials);
            final byte[] verifier = new byte[2];
            buff.read(verifier);
            this.cipher = new AesDecrypter(header, credentials, verifier);
            encrypted = true;
        }
        this.source = buff;
    }

    @Override
    public int available() {
        // Clamps the remaining count to int range.
        if (totalSize - bytesRead > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) (totalSize - bytesRead);
    }

    @Override
    public int read() throws IOException {
        int ret = -1;
        if (encrypted) {
            // blockPos 0 or blockLen means the block buffer is empty or used up, so it is refilled.
            if (blockPos == 0 || blockPos == blockLen) {
                int filled = this.read(blockBuf);
                if (filled == -1) {
                    return ret;
                }
                blockLen = filled;
                blockPos = 0;
            }
            ret = blockBuf[blockPos++] & 0xFF;
        } else {
            if (this.read(oneByte) != -1) {
                ret = oneByte[0] & 0xFF;
            }
        }
        return ret;
    }

    @Override
    public int read(byte[] array) throws IOException {
        return read(array, 0, array.length);
    }

    @Override
    public int read(byte[] array, int offset, int length) throws IOException {
        // Clamps the request to the remaining bytes. With none left, the read reports end of
        // stream.
        if (length > totalSize - bytesRead) {
            length = (int) (totalSize - bytesRead);
            if (length == 0) {
                return -1;
            }
        }
        // if encrypted, keep reads longer than a block aligned to whole blocks except for the last one
        if (encrypted
                && (bytesRead + length < totalSize)
                && (length > 16) && (length % 16 != 0)) {
            // Example: 40 bytes requested with more than 40 remaining becomes 32.
            length = length
                    - (length % 16);
        }

        int sourceRead = source.read(array, offset, length);

        // bytesRead advances on every source read; data is decrypted only when a cipher is set.
        if (sourceRead > 0 && cipher != null) {
            try {
                cipher.readBlock(array, offset, sourceRead);
            } catch (ZipParseException zipParseException) {
                throw new IOException(zipParseException.getMessage());
            }
        }
        if (sourceRead > 0) {
            this.bytesRead += sourceRead;
        }

        return sourceRead;
    }

    @Override
    public void close() throws IOException {
        // Resetting the counters makes available() report 0 afterwards.
        source.close();
        bytesRead = 0;
        totalSize = 0;
        cipher = null;
    }

}
