/*
 * Reads an unsigned 16-bit type, then an IndexedValue whose getValue adjusts the raw number.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * Typed value
 *
 */
public class TypedValueRecord extends BaseObject {
	public int type;
	public IndexedValue value;

	@Override
	public void read(Record input) {
		type = input.readUnsignedShort();
		value = new IndexedValue();
		value.read(input);
	}
}
