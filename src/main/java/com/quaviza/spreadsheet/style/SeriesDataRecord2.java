/*
 * Hands all parsing to one IntListRecord created with the object, so repeated reads reuse it.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;

public class SeriesDataRecord2 extends BaseRecord {
	@Override
	public int getType() {
		return 4118;
	}

	IntListRecord seriesData = new IntListRecord();

	@Override
	public void read(Record rec) {
		seriesData.read(rec);
	}
}
