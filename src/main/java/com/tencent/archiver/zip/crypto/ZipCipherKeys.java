/*
 * Holds three 32-bit keys: initKeys seeds them from fixed values plus a password, updateKeys
 * advances them by one byte, and nextByte derives the next keystream byte from the third key. The
 * CRC table built once in the static block drives both key updates through crcStep.
 */
package com.tencent.archiver.zip.crypto;

// Key schedule of the traditional PKWARE zip encryption.
public class ZipCipherKeys {
    private static final int[] crcTable;
    private final int[] keys;

    static {
        int[] table = new int[256];
        crcTable = table;
        int index = 0;

        for(; index < 256; ++index) {
            int value = index;

            // Eight right-shift-and-xor rounds per index build a byte-at-a-time CRC table that
            // crcStep consumes.
            for(int bit = 0; bit < 8; ++bit) {
                if ((value & 1) == 1) {
                    value = -306674912 ^ value >>> 1;
                } else {
                    value >>>= 1;
                }
            }

            crcTable[index] = value;
        }

    }

    public ZipCipherKeys() {
        int[] initial = new int[3];
        this.keys = initial;
    }

    public void initKeys(char[] key) {
        this.keys[0] = 305419896;
        this.keys[1] = 591751049;
        this.keys[2] = 878082192;
        int index = 0;

        for(; index < key.length; ++index) {
            // Only the low 8 bits of each char are used, so a char above 255 acts like its low
            // byte.
            byte value = (byte)(key[index] & 255);
            this.updateKeys(value);
        }

    }

    public void updateKeys(byte value) {
        this.keys[0] = this.crcStep(this.keys[0], value);
        this.keys[1] += this.keys[0] & 255;
        this.keys[1] = this.keys[1] * 134775813 + 1;
        this.keys[2] = this.crcStep(this.keys[2], (byte)(this.keys[1] >> 24));
    }

    private int crcStep(int crc, byte b) {
        int index = ((crc ^ b) & 255);
        int table = crcTable[index];
        return (crc >>> 8) ^ table;
    }

    public byte nextByte() {
        // Forcing bit 1 on and multiplying by the value with bit 0 flipped, bits 8 to 15 of the
        // product become the byte.
        int temp = this.keys[2] | 2;
        int product = temp * (temp ^ 1);
        return (byte)(product >>> 8);
    }
}
