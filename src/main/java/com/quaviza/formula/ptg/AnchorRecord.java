/*
 * Reads a record that carries two unsigned 32-bit values, value1 then value2, after the common
 * header.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class AnchorRecord extends OfficeRecord{
    long value1,value2;
    
    public AnchorRecord() {
            super(0, 0xF014);
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
            value2=record.readUnsignedInt();
    }

}
