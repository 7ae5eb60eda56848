package com.tencent.archiver.zip.crypto;

import com.tencent.archiver.entry.ZipEntryHeader;
import com.tencent.archiver.entry.ZipParseException;

/**
 * Decrypts an entry written with the traditional PKWARE zip encryption.
 */
public class ZipCryptoDecrypter implements BlockReader {
    private final ZipCipherKeys keys = new ZipCipherKeys();

    /**
     * Starts the key stream from the entry's password and runs it over the 12-byte encryption
     * header, whose last byte must equal the entry's check byte.
     */
    public ZipCryptoDecrypter(ZipEntryHeader header, byte[] encryptionHeader) throws ZipParseException {
        char[] password = header.getPassword();
        if (password == null) {
            throw new ZipParseException("Password required");
        }
        this.keys.initKeys(password);
        readBlock(encryptionHeader, 0, encryptionHeader.length);
        if ((encryptionHeader[11] & 0xFF) != header.getCheckByte()) {
            throw new ZipParseException("Wrong Password?");
        }
    }

    @Override
    public int readBlock(byte[] buffer, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            byte plain = (byte) (buffer[i] ^ this.keys.nextByte());
            this.keys.updateKeys(plain);
            buffer[i] = plain;
        }
        return length;
    }
}
