/*
 * Reports record type 4198 and consumes no bytes from the record in read.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class BlankRecord2 extends BaseRecord {
    @Override
    public int getType() {
        return 4198;
    }
    @Override
    public void read(Record data) {
    }

}
