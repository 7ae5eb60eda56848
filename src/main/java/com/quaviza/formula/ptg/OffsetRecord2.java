/*
 * Reads two unsigned 32-bit values, value1 then value2, after the common header of a 0xF008
 * record.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class OffsetRecord2 extends OfficeRecord{
    long value1,value2;
    
    public OffsetRecord2() {
            super(0, 0xF008);
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
            value2=record.readUnsignedInt();
    }

}
