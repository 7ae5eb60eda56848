/*
 * Reads a type 4176 record as a 16-bit count followed by that many TypedValueRecord entries, kept
 * in order.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.TypedValueRecord;

import java.util.Vector;

public class SeriesListRecord extends BaseRecord {
	public Vector entries = new Vector();
	
	@Override
	public void read(Record in) {
		// A count of 0 adds nothing; entries is not cleared first, so a second read appends to it.
		int count = in.readUnsignedShort();
		for (int i=0; i<count; i++) {
			TypedValueRecord item = new TypedValueRecord();
			item.read(in);
			entries.add(item);
		}
	}

	@Override
	public int getType() {
		return 4176;
	}

}
