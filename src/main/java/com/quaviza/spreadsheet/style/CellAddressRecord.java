/*
 * Reads x, y, row and column as unsigned 16-bit values, then a flags byte, and skips one more
 * byte; address is the text of a CellRef built from row and column with both boolean arguments
 * true.
 */
package com.quaviza.spreadsheet.style;

import com.quaviza.biff.Record;
import com.quaviza.formula.ptg.CellRef;

public class CellAddressRecord extends BaseRecord {
	int row;
	int column;
	int flags;
	String address;
	int x;
	int y;
	@Override
	public int getType() {
		return 0x41;
	}

	@Override
	public void read(Record bytes) {
		this.x = bytes.readUnsignedShort();
		this.y = bytes.readUnsignedShort();
		this.row = bytes.readUnsignedShort();
		this.column = bytes.readUnsignedShort();
		this.flags = bytes.readUnsignedByte();
		CellRef cr = new CellRef(row, column, true, true);
		address = cr.toString();
		bytes.skip(1);
	}

}
