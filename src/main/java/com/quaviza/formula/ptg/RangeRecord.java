/*
 * Reads two unsigned ints from a record's extra data into value1 and value2, in stream order.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class RangeRecord extends OfficeRecord{
    /**
     * Held as long so unsigned values above the int range stay positive.
     */
    long value1,value2;
    
    public RangeRecord() {
            super(0, 0xF017);
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
            value2=record.readUnsignedInt();
            
            
    }

}
