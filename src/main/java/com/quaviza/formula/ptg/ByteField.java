/*
 * Declares a sized value of byte size and passes count and tag through unchanged.
 */
package com.quaviza.formula.ptg;

public class ByteField extends SizedValue{

	public ByteField(int count, String tag) {
		super(ValueSize.BIFF_BYTE,count,tag);
	}
	

}
