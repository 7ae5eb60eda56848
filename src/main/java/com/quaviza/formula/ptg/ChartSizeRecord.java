/*
 * Reads width and then height as signed 32-bit ints after the common header. It shares record type
 * 0xF010 with the info records.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartSizeRecord extends OfficeRecord{
    public int height,width;
    
    public ChartSizeRecord() {
            super(0, 0xF010);
            typeCode=3015;
    }
    
    @Override
    public void readExtra(Record record) {
            width=record.readInt();
            height=record.readInt();
    }

}
