/*
 * Claims the 0xF011 record type but reads no body bytes, whatever header.dataSize says; readExtra
 * returns in both branches.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ChartFrameRecord extends OfficeRecord{

        public ChartFrameRecord() {
                super(0, 0xF011);
        }

        @Override
        public void readExtra(Record record) {
           if(header.dataSize>0)
        	   return;

        }

}
