/*
 * Base for chart parts parsed from a RecordCursor; read is a no-op and getType returns 0.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.BaseRecord;

public abstract class ChartPartBase extends BaseRecord {

    public abstract boolean parse(RecordCursor tokenizer);

    @Override
    public void read(Record rcd) {
    }

    @Override
    public int getType() {
        return 0;
    }
}
