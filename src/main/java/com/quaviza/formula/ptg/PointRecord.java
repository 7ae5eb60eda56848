/*
 * Reads two unsigned 16-bit values, first then second, with no header.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class PointRecord extends BaseObject{
    	int first,second;
		@Override
		public void read(Record record) {
			first=record.readUnsignedShort();
			second=record.readUnsignedShort();
		}
}
