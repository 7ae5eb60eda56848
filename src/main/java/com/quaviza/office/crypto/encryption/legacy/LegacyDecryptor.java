package com.quaviza.office.crypto.encryption.legacy;

/**
 * Undoes the XOR obfuscation of record bodies in a workbook stream.
 */
public class LegacyDecryptor {
    private final byte[] xorArray;

    LegacyDecryptor(byte[] xorArray) {
        this.xorArray = xorArray;
    }

    /**
     * Decrypts the record body data[offset, offset + size) in place, leaving its first start
     * bytes as they are. The XOR array index of a byte is its stream offset plus the body size.
     */
    public void decryptRange(byte[] data, int offset, int size, int start) {
        for (int i = offset + start; i < offset + size && i < data.length; i++) {
            int v = (data[i] ^ xorArray[(i + size) & 0x0f]) & 0xff;
            data[i] = (byte) ((v >>> 5) | (v << 3));
        }
    }
}
