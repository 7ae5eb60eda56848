package com.quaviza.office.crypto;

/**
 * A bit mask over an option byte: tests, sets and clears the masked bits.
 */
public class CipherFlags {
    private final int mask;

    public CipherFlags(int mask) {
        this.mask = mask;
    }

    public boolean isSet(int holder) {
        return (holder & mask) != 0;
    }

    public byte setByte(byte holder) {
        return (byte) (holder | mask);
    }

    public byte clearByte(byte holder) {
        return (byte) (holder & ~mask);
    }
}
