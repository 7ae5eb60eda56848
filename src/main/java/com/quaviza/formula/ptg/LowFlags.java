package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * The first optional flag byte of a BOOKEXT record (BookExt_Conditional11).
 */
public class LowFlags extends BaseObject {
    public boolean buggedUserAboutSolution;
    public boolean showInkAnnotation;

    @Override
    public void read(Record record) {
        int flags = record.readUnsignedByte();
        buggedUserAboutSolution = (flags & 0x02) != 0;
        showInkAnnotation = (flags & 0x04) != 0;
    }
}
