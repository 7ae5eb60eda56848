/*
 * Reads a header, a one-byte total count and a 16-bit count, then that many SeriesValuesRecord
 * entries in sequence into runs.
 */
package com.quaviza.spreadsheet.style;

import java.util.Vector;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.ArrayFormulaRecord;

public class RichStringListRecord extends BaseRecord {
    ArrayFormulaRecord header;  int totalCount, uniqueCount;
    Vector runs=new Vector();
    @Override
    public int getType() {
        return 2138;
    }
    @Override
    public void read(Record data) {
        this.header= new ArrayFormulaRecord();
        this.header.read(data);
        this.totalCount=data.readUnsignedByte();
        this.uniqueCount=data.readUnsignedShort();
        // Only uniqueCount drives the loop. With 0 the list stays empty, and totalCount is only
        // stored.
        for (int i=0;i<this.uniqueCount;i++){
            SeriesValuesRecord run=new SeriesValuesRecord();
            run.read(data);
            this.runs.add(run);
        }
    }
}
