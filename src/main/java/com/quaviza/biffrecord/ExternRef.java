/*
 * Holds a sheet number with a first and last index, which SortKey compares and copies field by
 * field.
 */
package com.quaviza.biffrecord;

public class ExternRef {
	int sheet;

	int firstIndex;

	int lastIndex;

	public ExternRef(int sheet, int firstIndex, int lastIndex) {
		this.sheet = sheet;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;

	}

}
