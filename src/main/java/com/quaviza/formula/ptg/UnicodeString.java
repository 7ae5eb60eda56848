/*
 * Reads a BIFF string whose layout is fixed when the object is built. The switch decides where the
 * character count comes from and whether characters are one or two bytes wide, and the loop then
 * reads that many characters. read keeps both the text and the number of bytes it consumed, so
 * getLength tells a caller how far the record advanced.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * A string of one of the BIFF layouts in StringType. For the NoCch layouts the character count
 * is set with setSize before read.
 */
public class UnicodeString extends NamedObject {
    private final StringType type;
    private int size;
    private int length;
    private String value = "";

    public UnicodeString(StringType type) {
        this.type = type;
    }

    /** The character count of a NoCch layout. */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void read(Record record) {
        // Measuring from here makes length include the count and flag bytes as well as the
        // characters. For example, an XLUnicodeString "AB" in 1-byte form spans 2 + 1 + 2 = 5
        // bytes.
        int start = record.getPosition();
        int count;
        boolean wide;
        switch (type) {
            case XLUnicodeString:
            case XLUnicodeStringMin2:
                count = record.readUnsignedShort();
                // Only bit 0 of the flag byte is tested; when it is set, each character takes two
                // bytes.
                wide = (record.readByte() & 0x01) != 0;
                break;
            case ShortXLUnicodeString:
                count = record.readUnsignedByte();
                wide = (record.readByte() & 0x01) != 0;
                break;
            case XLUnicodeStringNoCch:
                // size is 0 unless setSize ran first, in which case only the flag byte is read and
                // the value stays empty.
                count = size;
                wide = (record.readByte() & 0x01) != 0;
                break;
            case ShortXLAnsiString:
                count = record.readUnsignedByte();
                wide = false;
                break;
            case LPAnsiString:
                count = record.readUnsignedShort();
                wide = false;
                break;
            case LPWideString:
                count = record.readUnsignedShort();
                wide = true;
                break;
            case LPWideStringNoCch:
                count = size;
                wide = true;
                break;
            default: // LPAnsiStringNoCch
                count = size;
                wide = false;
                break;
        }
        StringBuilder sb = new StringBuilder(count);
        // The loop stops early when the record runs out, so value can be shorter than count and
        // length counts only the bytes actually read.
        for (int i = 0; i < count && record.canRead(wide ? 2 : 1); i++) {
            // A 1-byte character becomes the char with that code, 0 to 255; a 2-byte one is taken
            // as a single UTF-16 unit.
            sb.append(wide ? (char) record.readUnsignedShort() : (char) record.readUnsignedByte());
        }
        value = sb.toString();
        length = record.getPosition() - start;
    }

    public String getValue() {
        return value;
    }

    /** The number of bytes read. */
    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return value;
    }
}
