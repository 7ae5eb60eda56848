/*
 * Reads an optional 2154 link record and a 2132 record, then counts as found only when a 4132
 * record follows, which brings a ChartTextPart and a closing 2133 record.
 */
package com.quaviza.chart.xml2;

import com.quaviza.biff.Record;
import com.quaviza.biff.RecordCursor;
import com.quaviza.spreadsheet.style.IdRecord;
import com.quaviza.spreadsheet.style.UnusedLayoutRecord;

public class SeriesPart2 extends ChartPartBase {

    ChartTextPart entry;
    IdRecord seriesInfo;
    UnusedLayoutRecord seriesLink;

    @Override
    public boolean parse(RecordCursor tokenizer) {
        Record linkRcd = tokenizer.readRecord(2154);
        if (linkRcd != null) {
            this.seriesLink = new UnusedLayoutRecord();
            this.seriesLink.read(linkRcd);
        }
        tokenizer.readRecord(2132);
        Record infoRcd = tokenizer.readRecord(4132);
        boolean found = false;
        if (infoRcd != null) {
            found = true;
            this.seriesInfo = new IdRecord();
            this.seriesInfo.read(infoRcd);
            this.entry = new ChartTextPart();
            this.entry.parse(tokenizer);
            tokenizer.readRecord(2133);
        }

        // found reflects only record 4132, so a stored seriesLink alone does not make the part
        // count as found.
        return found;
    }
}
