/*
 * Base class for typed records. read parses the common header into header and then calls
 * readExtra, which subclasses override to parse the body; here readExtra reads nothing.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class OfficeRecord extends BaseObject{
        /**
         * The default is 3000 in decimal, and most subclasses overwrite it in their constructors.
         */
        int typeCode=0xbb8;
    		public ChartFormatRecord2 header;
    
    		public OfficeRecord(int version,int recordType){
                header=new ChartFormatRecord2();
                header.version=version;
                header.recordType=recordType;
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
