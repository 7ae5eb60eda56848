/*
 * Reads four unsigned 32-bit edges after the common header and takes integer x and y offsets from
 * the smaller edge of each pair.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class BoundsRecord extends OfficeRecord{
    public int yFraction,xFraction;
    public int yOffset,xOffset;
    long left,top,right,bottom;
    
    public BoundsRecord() {
            super(0, 0xF00F);
            typeCode=3017;
            
            yFraction=0;
            xFraction=0;
            yOffset=0;
            xOffset=0;            
    }
    
    @Override
    public void readExtra(Record record) {
            left=record.readUnsignedInt();
            top=record.readUnsignedInt();
            right=record.readUnsignedInt();
            bottom=record.readUnsignedInt();
            // The offset is the smaller horizontal edge cast to int, and the fraction subtracts
            // that same int from itself, so it is always zero; e.g. left 120 and right 40 give
            // xOffset 40 and xFraction 0.
            xOffset=(int) Math.min(left, right);
            xFraction=(int) Math.min(left, right)-xOffset;
            yOffset=(int) Math.min(top, bottom);
            yFraction=(int) Math.min(top, bottom)-yOffset;
    }

}
