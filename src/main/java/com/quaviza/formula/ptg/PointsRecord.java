/*
 * Reads PointRecord entries after the header until header.dataSize body bytes have been consumed.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

public class PointsRecord extends OfficeRecord {
        Vector points;
    
        public PointsRecord(){
                super(0, 0xF118);
                points=new Vector();
        }

        @Override
        public void readExtra(Record record) {
                int start=record.getCursor();
                
                // start marks the body start. A dataSize of 0 reads no points, and a 12-byte body
                // yields three points.
                while(record.getCursor()<(start+header.dataSize)){
                        PointRecord ppRecord=new PointRecord();
                        ppRecord.read(record);
                        points.add(ppRecord);
                }
        }

}
