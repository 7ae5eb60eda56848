package com.quaviza.office.crypto.encryption.legacy;

/**
 * XOR obfuscation of a binary document ([MS-OFFCRYPTO] 2.3.7, method 1): the FILEPASS record
 * holds a 16-bit key and a 16-bit password verifier, both computed from the password.
 */
public class LegacyEncryption {
    private static final int[] INITIAL_CODE = {
            0xE1F0, 0x1D0F, 0xCC9C, 0x84C0, 0x110C, 0x0E10, 0xF1CE, 0x313E,
            0x1872, 0xE139, 0xD40F, 0x84F9, 0x280C, 0xA96A, 0x4EC3};
    private static final int[] PAD = {
            0xBB, 0xFF, 0xFF, 0xBA, 0xFF, 0xFF, 0xB9, 0x80, 0x00, 0xBE, 0x0F, 0x00, 0xBF, 0x0F, 0x00};
    private static final int[] XOR_MATRIX = {
            0xAEFC, 0x4DD9, 0x9BB2, 0x2745, 0x4E8A, 0x9D14, 0x2A09,
            0x7B61, 0xF6C2, 0xFDA5, 0xEB6B, 0xC6F7, 0x9DCF, 0x2BBF,
            0x4563, 0x8AC6, 0x05AD, 0x0B5A, 0x16B4, 0x2D68, 0x5AD0,
            0x0375, 0x06EA, 0x0DD4, 0x1BA8, 0x3750, 0x6EA0, 0xDD40,
            0xD849, 0xA0B3, 0x5147, 0xA28E, 0x553D, 0xAA7A, 0x44D5,
            0x6F45, 0xDE8A, 0xAD35, 0x4A4B, 0x9496, 0x390D, 0x721A,
            0xEB23, 0xC667, 0x9CEF, 0x29FF, 0x53FE, 0xA7FC, 0x5FD9,
            0x47D3, 0x8FA6, 0x0F6D, 0x1EDA, 0x3DB4, 0x7B68, 0xF6D0,
            0xB861, 0x60E3, 0xC1C6, 0x93AD, 0x377B, 0x6EF6, 0xDDEC,
            0x45A0, 0x8B40, 0x06A1, 0x0D42, 0x1A84, 0x3508, 0x6A10,
            0xAA51, 0x4483, 0x8906, 0x022D, 0x045A, 0x08B4, 0x1168,
            0x76B4, 0xED68, 0xCAF1, 0x85C3, 0x1BA7, 0x374E, 0x6E9C,
            0x3730, 0x6E60, 0xDCC0, 0xA9A1, 0x4363, 0x86C6, 0x1DAD,
            0x3331, 0x6662, 0xCCC4, 0x89A9, 0x0373, 0x06E6, 0x0DCC,
            0x1021, 0x2042, 0x4084, 0x8108, 0x1231, 0x2462, 0x48C4};

    private final int key;
    private final int verifier;
    private LegacyDecryptor decryptor;

    public LegacyEncryption(int key, int verifier) {
        this.key = key;
        this.verifier = verifier;
    }

    /** True when the password gives the stored key and verifier; the decryptor is then ready. */
    public boolean verify(String password) {
        byte[] bytes = toBytes(password);
        if (bytes.length == 0 || createKey(bytes) != key || createVerifier(bytes) != verifier) {
            return false;
        }
        decryptor = new LegacyDecryptor(createXorArray(bytes, key));
        return true;
    }

    /** The decryptor of the last verified password, null before one was verified. */
    public LegacyDecryptor getLegacyDecryptor() {
        return decryptor;
    }

    /** At most 15 characters, each as its low byte, or its high byte when the low one is zero. */
    static byte[] toBytes(String password) {
        int length = Math.min(password.length(), 15);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            char c = password.charAt(i);
            bytes[i] = (byte) ((c & 0xff) != 0 ? c : c >> 8);
        }
        return bytes;
    }

    static int createKey(byte[] password) {
        int xorKey = INITIAL_CODE[password.length - 1];
        int element = 0x68;
        for (int i = password.length - 1; i >= 0; i--) {
            int c = password[i];
            for (int bit = 0; bit < 7; bit++) {
                if ((c & 0x40) != 0) {
                    xorKey ^= XOR_MATRIX[element];
                }
                c <<= 1;
                element--;
            }
        }
        return xorKey;
    }

    static int createVerifier(byte[] password) {
        int value = 0;
        for (int i = password.length; i >= 0; i--) {
            int b = i == 0 ? password.length : password[i - 1] & 0xff;
            int high = (value & 0x4000) == 0 ? 0 : 1;
            value = (high | ((value << 1) & 0x7fff)) ^ b;
        }
        return value ^ 0xCE4B;
    }

    static byte[] createXorArray(byte[] password, int xorKey) {
        byte[] array = new byte[16];
        int keyHigh = xorKey >>> 8;
        int keyLow = xorKey & 0xff;
        int index = password.length;
        if (index % 2 == 1) {
            array[index] = xorRor(PAD[0], keyHigh);
            index--;
            array[index] = xorRor(password[password.length - 1], keyLow);
        }
        while (index > 0) {
            index--;
            array[index] = xorRor(password[index], keyHigh);
            index--;
            array[index] = xorRor(password[index], keyLow);
        }
        index = 15;
        int pad = 15 - password.length;
        while (pad > 0) {
            array[index] = xorRor(PAD[pad], keyHigh);
            index--;
            pad--;
            array[index] = xorRor(PAD[pad], keyLow);
            index--;
            pad--;
        }
        return array;
    }

    private static byte xorRor(int b1, int b2) {
        int v = (b1 ^ b2) & 0xff;
        return (byte) ((v >>> 1) | (v << 7));
    }
}
