package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class OfficeRecord extends BaseObject{
        int typeCode=0xbb8;
    		public ChartFormatRecord2 header;
    
    		public OfficeRecord(int majorType,int minorType){
                header=new ChartFormatRecord2();
                header.typeCode=majorType;
                header.rowCount=minorType;
    		}
    
            @Override
            public void read(Record record){
                    header.read(record);
                    readExtra(record);
            }
            
            @Override
            public void readExtra(Record record){
                    return;
            }
}
