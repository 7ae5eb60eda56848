/*
 * Recognizes an optional group that starts with a record of type 2206, keeps that record as a
 * TerminatorRecord in chartInfo, then reads any records of type 2207 that follow.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.TerminatorRecord;

public class ChartAuxiliary extends ChartPartBase {

    TerminatorRecord chartInfo;

    @Override
    public boolean parse(RecordCursor tokenizer) {
        boolean found = false;
        Record rcd = tokenizer.readRecord(2206);
        if (rcd != null) {
            found = true;
            this.chartInfo = new TerminatorRecord();
            this.chartInfo.read(rcd);
            tokenizer.readRecords(2207, 0, 0);
        }
        return found;
    }
}
