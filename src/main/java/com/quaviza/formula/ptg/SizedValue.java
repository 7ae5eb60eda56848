package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * An unsigned value of one, two or four bytes, with the name it takes in the XML.
 */
public class SizedValue extends BaseObject {
    public ValueSize valueSize;
    public long value;
    public String tag;

    public SizedValue(ValueSize valueSize, int value, String tag) {
        this.valueSize = valueSize;
        this.value = value;
        this.tag = tag;
    }

    @Override
    public void read(Record record) {
        switch (valueSize) {
            case BIFF_BYTE:
                value = record.readUnsignedByte();
                break;
            case BIFF_WORD:
                value = record.readUnsignedShort();
                break;
            default:
                value = record.readUnsignedInt();
                break;
        }
    }
}
