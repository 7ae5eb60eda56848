/*
 * Reads two unsigned 32-bit values with no header; FormatRunsRecord uses one of these per list
 * entry.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class PointPairRecord extends BaseObject{
    	long value1,value2;
    		
		@Override
		public void read(Record record) {
			value1=record.readUnsignedInt();
			value2=record.readUnsignedInt();
		}
}
