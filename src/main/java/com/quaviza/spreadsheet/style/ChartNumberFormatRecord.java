/*
 * Reads one unsigned 16-bit format index from the record and keeps it; nothing else is parsed.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class ChartNumberFormatRecord extends BaseRecord {
    int formatIndex;
    @Override
    public int getType() {
        return 4174;
    }
    @Override
    public void read(Record data) {
        this.formatIndex = data.readUnsignedShort();
    }

}
