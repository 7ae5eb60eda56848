/*
 * Reads four unsigned 32-bit edges in the order left, top, right, bottom; read returns false and
 * consumes nothing when fewer than 16 bytes remain.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class BoundsHeader{
    	long left,top,right,bottom;
		
		public boolean read(Record record) {
			boolean rtrn=false;
			
			if(record.hasRemaining(16)){
				left=record.readUnsignedInt();
				top=record.readUnsignedInt();
				right=record.readUnsignedInt();
				bottom=record.readUnsignedInt();
				rtrn=true;
			}
			
			return rtrn;
		}
}
