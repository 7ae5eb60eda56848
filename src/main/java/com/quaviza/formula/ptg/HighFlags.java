package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * The second optional flag byte of a BOOKEXT record (BookExt_Conditional12).
 */
public class HighFlags extends BaseObject {
    public boolean publishedBookItems;
    public boolean showPivotChartFilter;

    @Override
    public void read(Record record) {
        int flags = record.readUnsignedByte();
        publishedBookItems = (flags & 0x02) != 0;
        showPivotChartFilter = (flags & 0x04) != 0;
    }
}
