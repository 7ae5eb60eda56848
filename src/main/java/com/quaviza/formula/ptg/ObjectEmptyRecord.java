/*
 * Declares type 0xF00D and reads no body bytes, whatever header.dataSize says.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

public class ObjectEmptyRecord extends OfficeRecord {

	public ObjectEmptyRecord() {
		super(0, 0xF00D);
	
	}

	@Override
	public void readExtra(Record record) {
		if(header.dataSize>0)
			return;
		
	}

}
