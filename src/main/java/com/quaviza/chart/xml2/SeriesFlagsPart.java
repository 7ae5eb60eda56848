/*
 * Accepts a record of type 2214, or type 2213 when 2214 is absent, then calls readRecords for type
 * 2175 without keeping the result. Returns false when neither record is found.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;

public class SeriesFlagsPart extends ChartPartBase {

    @Override
    public boolean parse(RecordCursor cursor) {

        boolean rc = false;

        Record record = cursor.readRecord(2214);
        if (record == null) {
            record = cursor.readRecord(2213);
        }
        if (record != null) {
            cursor.readRecords(2175, 0, 0);
            rc = true;
        }
        return rc;
    }
}
