/*
 * Reads one unsigned 16-bit offset, from 0 to 65535, into a private field.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * An unsigned 16-bit offset
 * 
 */
public class OffsetRecord extends BaseObject {
	private int offset;

	@Override
	public void read(Record input) {
		offset = input.readUnsignedShort();
	}
}
