/*
 * Reads a two-byte format index into xfIndex, then an RK-encoded number into rkValue; the two
 * reads must stay in this order.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * NumberValuePtg
 * 
 *
 */
public class NumberValuePtg extends BaseObject {

	public RkNumber rkValue;

	public int xfIndex;

	public NumberValuePtg() {
		super();
	}

	@Override
	public void read(Record s) {
		xfIndex = s.readUnsignedShort();
		rkValue = new RkNumber();
		rkValue.read(s);
	}

	public int getXfIndex() {
		return xfIndex;
	}
}
