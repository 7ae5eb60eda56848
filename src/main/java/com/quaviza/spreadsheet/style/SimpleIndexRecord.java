/*
 * Reads one unsigned 16-bit index; DataSeriesRecord and LineFormatRecord embed it as a sub-field.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SimpleIndexRecord extends BaseRecord {
    int index;
    @Override
    public int getType() {
        return 0;
    }
    @Override
    public void read(Record data) {
        this.index=data.readUnsignedShort();
    }

}
