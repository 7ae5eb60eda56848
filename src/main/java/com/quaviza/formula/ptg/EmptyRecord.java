/*
 * A record with no payload: read consumes no bytes.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * No-op record
 * 
 *
 */
public class EmptyRecord extends BaseObject {

	public EmptyRecord() {
		super();
	}

	@Override
	public void read(Record s) {

	}
}
