package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * An XTI entry of the EXTERNSHEET record: the supporting link (supBookIndex) and the first and last
 * sheet (firstSheet, lastSheet) it refers to; -1 for a deleted sheet, -2 for the workbook level.
 */
public class StyleFlags extends BaseObject {
    public int supBookIndex;
    public short firstSheet;
    public short lastSheet;

    @Override
    public void read(Record record) {
        supBookIndex = record.readUnsignedShort();
        firstSheet = record.readShort();
        lastSheet = record.readShort();
    }
}
