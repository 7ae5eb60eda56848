package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents palette colour information.
 */
public class PaletteRecord extends BaseObject
{
	boolean present;

	short	left;

	short	top;

	short	right;

	short	bottom;

	short	width;

	boolean	bold;

	short	height;

	boolean	italic;

	boolean	underline;

	boolean	strike;

	boolean	flagP;

	/**
	 * Reads the palette record from a BIFF8 record.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// check for optional PaletteRecord in record stream
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 0x0c) || (v1 != 20))
		{
			record.rewind(4);
			return;
		}

		present = true;

		// Four bytes between the header and the coordinates are skipped.
		record.skip(4);

		// The coordinates are read as signed shorts, so negative values are kept.
		left = record.readShort();
		top = record.readShort();
		right = record.readShort();
		bottom = record.readShort();

		width = record.readShort();

		v0 = record.readUnsignedShort();
		// bold is set by any nonzero word, while the later word is split into four single-bit
		// flags.
		bold = (v0 != 0);

		height = record.readShort();

		v0 = record.readUnsignedShort();

		italic = CellFormat.testBit(v0, 0);
		underline = CellFormat.testBit(v0, 1);
		strike = CellFormat.testBit(v0, 2);
		flagP = CellFormat.testBit(v0, 3);
	}
}
