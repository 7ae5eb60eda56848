/*
 * Reads a 32-bit value, a count and two more 32-bit values, then reads count minus one point pairs
 * into entries.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

public class FormatRunsRecord extends OfficeRecord{
    long value1,value2,value3;
    Vector entries;
    
    public FormatRunsRecord() {
            super(0, 0xF006);
            entries=new Vector();
    }
    
    @Override
    public void readExtra(Record record) {
            value1=record.readUnsignedInt();
    		long cCount=record.readUnsignedInt();
    		value2=record.readUnsignedInt();
    		value3=record.readUnsignedInt();
    		// The loop runs cCount - 1 times, so a count of 0 or 1 reads no pairs, and cCount 5
    		// reads four pairs.
    		for (int i = 0; i < cCount-1; i++) {
    			PointPairRecord ppRecord=new PointPairRecord();
    			ppRecord.read(record);
    			entries.add(ppRecord);
    		}
    }

}
