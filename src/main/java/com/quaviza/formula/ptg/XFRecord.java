package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;
import com.quaviza.util.WorkbookExporter;

/**
 * Represents an XF record.
 */
public class XFRecord extends BaseObject
{
	public int				objectType;
	boolean	locked;
	boolean	hiddenFormula;
	boolean	styleBit;
	boolean	wrapText;
	boolean	shrinkToFit;
	public boolean indented;
	boolean	justifyLast;
	boolean	rightToLeft;
	int id;

	/**
	 * Reads the XF record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// skip 4 bytes here
		record.skip(4);
		objectType = record.readUnsignedShort();
		id = record.readUnsignedShort();
		
		// versions below 0x600 keep the flags in a single byte
		if(WorkbookExporter.getDefaultStyles() != null && WorkbookExporter.getDefaultStyles().biffVersion < 1536)
		{
			// read the flags byte
			int flags = record.readUnsignedByte();
			// The one-byte form shares bit positions 0 to 7 with the word form, so the same bit
			// tests apply.
			locked = CellFormat.testBit(flags, 0);
			hiddenFormula = CellFormat.testBit(flags, 2);
			styleBit = CellFormat.testBit(flags, 3);
			wrapText = CellFormat.testBit(flags, 4);
			shrinkToFit = CellFormat.testBit(flags, 7);
			// Bits 8 and up don't exist in the byte form, so these are cleared rather than kept
			// from an earlier read.
			indented = false;
			justifyLast = false;
			rightToLeft = false;
		}
		else
		{
			// read for flags
			int flags = record.readUnsignedShort();

			// skip
			record.skip(12);

			// The 12 skipped bytes must stay so that the cursor ends at the right offset after the
			// flags word.
			locked = CellFormat.testBit(flags, 0);
			hiddenFormula = CellFormat.testBit(flags, 2);
			styleBit = CellFormat.testBit(flags, 3);
			wrapText = CellFormat.testBit(flags, 4);
			shrinkToFit = CellFormat.testBit(flags, 7);
			indented = CellFormat.testBit(flags, 8);
			justifyLast = CellFormat.testBit(flags, 9);
			rightToLeft = CellFormat.testBit(flags, 12);
		}
	}
}
