/*
 * Reads two FixedPointRecord values back to back from one record; firstAxis is read before
 * secondAxis, so their order follows the bytes.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.FixedPointRecord;

public class AxisPairRecord extends BaseRecord {

	FixedPointRecord firstAxis;
	FixedPointRecord secondAxis;

	@Override
	public int getType() {
		return 0x1064;
	}

	@Override
	public void read(Record record) {
		firstAxis = new FixedPointRecord();
		secondAxis = new FixedPointRecord();
		firstAxis.read(record);
		secondAxis.read(record);
	}

}
