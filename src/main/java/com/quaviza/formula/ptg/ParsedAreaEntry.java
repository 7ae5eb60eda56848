/*
 * Reads a one-byte area type: 0 reads a two-byte index and 1 reads a name string. Any other type
 * reads nothing more and leaves index 0 and areaName null.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;

/**
 * ParsedAreaEntry
 * 
 *
 */
public class ParsedAreaEntry extends BaseObject {

	int areaType;

	int index;

	UnicodeString areaName = null;

	public ParsedAreaEntry() {
		super();
	}

	@Override
	public void read(Record s) {
		areaType = s.readUnsignedByte();
		switch (areaType) {
		case 0:
			index = s.readUnsignedShort();
			break;
		case 1:
			areaName = new UnicodeString(StringType.XLUnicodeString);
			areaName.read(s);
			break;
		default:
			break;
		}
	}
}
