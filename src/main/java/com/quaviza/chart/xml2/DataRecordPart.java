/*
 * Parses a data block: a required record of type 2198 kept in dataRecord, then a readRecords call
 * for type 2175 whose result is dropped. Returns false when the first record is missing.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.RecordCursor;
import com.quaviza.biff.Record;
import com.quaviza.spreadsheet.style.ChartIdRecord2;

public class DataRecordPart extends ChartPartBase {

    ChartIdRecord2 dataRecord;

    @Override
    public boolean parse(RecordCursor cursor) {

        boolean rc = false;
        Record record = cursor.readRecord(2198);
        if (record != null) {
            dataRecord = new ChartIdRecord2();
            dataRecord.read(record);
            cursor.readRecords(2175, 0, 0);
            rc = true;
        }
        return rc;
    }
}
