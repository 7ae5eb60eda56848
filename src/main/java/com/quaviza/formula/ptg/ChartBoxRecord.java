/*
 * Reads four unsigned 32-bit values after the common header and takes integer x and y offsets from
 * the smaller of value1/value3 and of value2/value4.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartBoxRecord extends OfficeRecord{
    
    public int xOffset,yOffset;
    public int xFraction, yFraction;
    long value1,value2,value3,value4;
    
    public ChartBoxRecord() {
            super(1, 0xF009);
            typeCode=3025;
            
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
            value2=record.readUnsignedInt();
            value3=record.readUnsignedInt();
            value4=record.readUnsignedInt();
            // For value1 30 and value3 90, xOffset is 30. The fraction is the long minimum minus
            // the cast offset, a multiple of 2^32, so after the int cast it is always zero.
            xOffset=(int) Math.min(value1, value3);
            xFraction=(int) (Math.min(value1, value3)-xOffset);
            yOffset=(int) Math.min(value2, value4);
            yFraction=(int) (Math.min(value2, value4)-yOffset);

            
    }

}
