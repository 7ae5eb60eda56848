/*
 * Parses, in a fixed order, two color records, a mode word, one discarded word, two index records
 * and a 32-bit period. Each sub-read advances the shared record position.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.PlainFontRecord;

public class DataSeriesRecord extends BaseRecord {
    PlainFontRecord startColor, endColor;
    SimpleIndexRecord startIndex, endIndex;
    int mode;
    long period;
    @Override
    public int getType() {
        return 4105;
    }

    @Override
    public void read(Record data) {
        this.startColor=new PlainFontRecord();
        this.startColor.read(data);
        this.endColor=new PlainFontRecord();
        this.endColor.read(data);
        this.mode=data.readUnsignedShort();
        // This word is read only so that the following fields start at the right offset.
        data.readUnsignedShort();
        this.startIndex=new SimpleIndexRecord();
        this.startIndex.read(data);
        this.endIndex=new SimpleIndexRecord();
        this.endIndex.read(data);
        this.period=data.readUnsignedInt();

    }
}
