/*
 * Reads a GUID's three integer fields and eight trailing bytes in record order; toGuidString then
 * prints them as braced upper-case hex.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A 16-byte GUID, read in its little-endian binary layout.
 */
public class Guid extends BaseObject {
    private long data1;
    private int data2;
    private int data3;
    private final byte[] data4 = new byte[8];

    @Override
    public void read(Record record) {
        data1 = record.readUnsignedInt();
        data2 = record.readUnsignedShort();
        data3 = record.readUnsignedShort();
        for (int i = 0; i < 8; i++) {
            data4[i] = record.readByte();
        }
    }

    /** "{XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}" */
    public String toGuidString() {
        StringBuilder sb = new StringBuilder(38);
        sb.append(String.format("{%08X-%04X-%04X-", data1, data2, data3));
        for (int i = 0; i < 8; i++) {
            // Splits data4 after its first two bytes, giving the fourth and fifth hyphen groups.
            if (i == 2) {
                sb.append('-');
            }
            // The mask maps each byte to 0..255 so it prints as two digits; an unmasked -1 would
            // print as FFFFFFFF.
            sb.append(String.format("%02X", data4[i] & 0xff));
        }
        return sb.append('}').toString();
    }
}
