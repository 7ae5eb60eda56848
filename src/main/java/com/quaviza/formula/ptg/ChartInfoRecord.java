/*
 * Overrides read so that it consumes nothing, which means neither the header nor the body is
 * parsed through read. readExtra, when called directly, reads a 16-bit flag word and four 32-bit
 * rectangle edges.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

public class ChartInfoRecord extends OfficeRecord{
    	long rectLeft,rectTop,rectRight,rectBottom;
    	boolean flag;

		public ChartInfoRecord() {
			super(0, 0xF010);
		}
		
        @Override
        public void read(Record record){
            return;
        }
		
		@Override
		public void readExtra(Record record) {
			int flags=record.readUnsignedShort();
			rectLeft=record.readUnsignedInt();
			rectTop=record.readUnsignedInt();
			rectRight=record.readUnsignedInt();
			rectBottom=record.readUnsignedInt();	
			flag=CellFormat.testBit(flags, 1);
			
		}

}
