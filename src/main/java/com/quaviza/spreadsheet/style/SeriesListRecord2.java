/*
 * Reads record 0x087D: a header block, then firstIndex and seriesCount, each after a skipped
 * 2-byte gap. SeriesEntry items follow and are appended to series for as long as data remains.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.SeriesEntry;
import com.quaviza.formula.ptg.SharedFormulaRecord;

import java.util.Vector;

public class SeriesListRecord2 extends BaseRecord {
	public SharedFormulaRecord header;

	public int seriesCount;

	public int firstIndex;

	public Vector series = new Vector();

	@Override
	public int getType() {
		return 0x087D;
	}

	@Override
	public void read(Record record) {
		header = new SharedFormulaRecord();
		header.read(record);
		record.skip(2);
		firstIndex = record.readUnsignedShort();
		record.skip(2);
		seriesCount = record.readUnsignedShort();
		while (!record.isAtEnd()) {
			// The loop is bounded by data size, not seriesCount. With a data size of 20 and
			// position 17, fewer than 4 remain, so the loop stops and that tail is left unread.
			if (record.getPosition() + 4 > record.getDataSize())
				break;
			SeriesEntry item = new SeriesEntry();
			item.read(record);
			series.add(item);
		}
	}
}
