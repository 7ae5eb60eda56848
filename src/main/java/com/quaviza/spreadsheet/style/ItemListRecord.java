/*
 * Reads a type 215 record: it keeps the record's start position as header, then reads a four-byte
 * footer and OffsetRecord items until the record is exhausted.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.OffsetRecord;

import java.util.Vector;

public class ItemListRecord extends BaseRecord {
	public long footer;
	public long header = 0;
	public Vector items = new Vector();
	@Override
	public int getType() {
		return 215;
	}

	@Override
	public void read(Record in) {
		header = in.getStart();
		footer = in.readUnsignedInt();
		while(!in.isAtEnd()) {
			OffsetRecord item = new OffsetRecord();
			item.read(in);
			items.add(item);
		}
	}

}
