/*
 * Reads two unsigned 32-bit values into x and y, and returns false with nothing read when fewer
 * than 8 bytes remain.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ClipHeader{
    long x,y;

	public boolean read(Record record) {
		boolean rtrn=false;
		
		if (record.hasRemaining(8)) {
			x=record.readUnsignedInt();
			y=record.readUnsignedInt();
			rtrn=true;
		}
		
		return rtrn;
	}

}
