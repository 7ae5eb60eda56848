/*
 * Reads six unsigned 32-bit values in order into value1 through value6 after the common header, so
 * the body takes 24 bytes; nothing is derived from them.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartBoundsRecord extends OfficeRecord{
    long value1,value2,value3,value4,value5,value6;
    
    public ChartBoundsRecord() {
            super(0, 0xF012);
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
            value2=record.readUnsignedInt();
            value3=record.readUnsignedInt();
            value4=record.readUnsignedInt();
            value5=record.readUnsignedInt();
            value6=record.readUnsignedInt();

    }

}
