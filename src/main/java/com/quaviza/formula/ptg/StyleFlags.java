package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * An XTI entry of the EXTERNSHEET record: the supporting link (count) and the first and last
 * sheet (sizeA, sizeB) it refers to; -1 for a deleted sheet, -2 for the workbook level.
 */
public class StyleFlags extends BaseObject {
    public int count;
    public short sizeA;
    public short sizeB;

    @Override
    public void read(Record record) {
        count = record.readUnsignedShort();
        sizeA = record.readShort();
        sizeB = record.readShort();
    }
}
