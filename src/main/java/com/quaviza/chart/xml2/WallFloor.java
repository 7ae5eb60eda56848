/*
 * Parses a block opened by record 4195: stores it as wallFormat, skips record 4147, parses a
 * ChartGroup into legend whether or not one is found, then reads record 4148.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.ChartFlagsRecord;

public class WallFloor extends ChartPartBase {

    ChartGroup legend;
    ChartFlagsRecord wallFormat;

    @Override
    public boolean parse(RecordCursor tokenizer) {
        Record rcd = tokenizer.readRecord(4195);
        boolean found = false;
        if (rcd != null) {
            found = true;
            this.wallFormat = new ChartFlagsRecord();
            this.wallFormat.read(rcd);
            tokenizer.readRecord(4147);
            this.legend = new ChartGroup();
            this.legend.parse(tokenizer);
            tokenizer.readRecord(4148);
        }
        return found;
    }
}
