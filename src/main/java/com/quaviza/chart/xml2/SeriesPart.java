/*
 * Parses a series block that must start with a record of type 574, stored in seriesRecord; without
 * it parse returns false. Records of types 2187, 160 and 65 may follow in that order, and each is
 * stored in its own field only when present. After them, any run of type 29 records is read and
 * dropped. Once the first record is found, parse always returns true, whichever optional records
 * were present.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.CellAddressRecord;
import com.quaviza.spreadsheet.style.ChartFlagsRecord3;
import com.quaviza.spreadsheet.style.ChartRangeRecord;
import com.quaviza.spreadsheet.style.TextRecord2;

public class SeriesPart extends ChartPartBase {

    TextRecord2 seriesRecord;

    ChartFlagsRecord3 labelRecord;

    ChartRangeRecord markerRecord;

    CellAddressRecord pointRecord;


    @Override
    public boolean parse(RecordCursor cursor) {

        Record record = cursor.readRecord(574);
        if (record == null) return false;
        seriesRecord = new TextRecord2();
        seriesRecord.read(record);

        record = cursor.readRecord(2187);
        if (record != null) {
            labelRecord = new ChartFlagsRecord3();
            labelRecord.read(record);
        }

        record = cursor.readRecord(160);
        if (record != null) {
            markerRecord = new ChartRangeRecord();
            markerRecord.read(record);
        }

        record = cursor.readRecord(65);
        if (record != null) {
            pointRecord = new CellAddressRecord();
            pointRecord.read(record);
        }

        // Skip all following records of this type.
        while (29 == cursor.peekType()) {
            record = cursor.readRecord(29);
        }

        return true;
    }
}
