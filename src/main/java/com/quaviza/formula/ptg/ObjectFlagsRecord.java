package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents object flags.
 */
public class ObjectFlagsRecord extends ObjectBase
{
	/**
	 * One field per bit of the 32-bit value inherited from ObjectBase. Declaration order
	 * doesn't follow bit order.
	 */
	boolean	flagBit0;
	boolean	flagBit31;
	boolean	flagBit30;
	boolean	flagBit3;
	boolean	flagBit2;
	boolean	flagBit29;
	boolean	flagBit28;
	boolean	flagBit27;
	boolean	flagBit26;
	boolean	flagBit25;
	boolean	flagBit24;
	boolean	flagBit23;
	boolean	flagBit22;
	boolean	flagBit21;
	boolean	flagBit20;
	boolean	flagBit19;
	boolean	flagBit18;
	boolean	flagBit17;
	boolean	flagBit16;
	boolean	flagBit15;
	boolean	flagBit14;
	boolean	flagBit13;
	boolean	flagBit12;
	boolean	flagBit11;
	boolean	flagBit10;
	boolean	flagBit9;
	boolean	flagBit8;
	boolean	flagBit7;
	boolean	flagBit6;
	boolean	flagBit5;
	boolean	flagBit4;
	boolean	flagBit1;

	/**
	 * Reads out the object flags record from a BIFF8 data stream.
	 * 
	 * @param record
	 *            BIFF8 record.
	 */
	@Override
	public void read(Record record)
	{
		// read some basic object information
		super.read(record);

		// value is filled by the base read, so super.read must run first. Every bit from 31 down
		// to 0 gets its own field, and each test only reads value, so the order of these lines has
		// no effect.
		flagBit31 = CellFormat.testBitLong(value, 31L);
		flagBit30 = CellFormat.testBitLong(value, 30L);
		flagBit29 = CellFormat.testBitLong(value, 29L);
		flagBit28 = CellFormat.testBitLong(value, 28L);
		flagBit27 = CellFormat.testBitLong(value, 27L);
		flagBit26 = CellFormat.testBitLong(value, 26L);
		flagBit25 = CellFormat.testBitLong(value, 25L);
		flagBit24 = CellFormat.testBitLong(value, 24L);
		flagBit23 = CellFormat.testBitLong(value, 23L);
		flagBit22 = CellFormat.testBitLong(value, 22L);
		flagBit21 = CellFormat.testBitLong(value, 21L);
		flagBit20 = CellFormat.testBitLong(value, 20L);
		flagBit19 = CellFormat.testBitLong(value, 19L);
		flagBit18 = CellFormat.testBitLong(value, 18L);
		flagBit17 = CellFormat.testBitLong(value, 17L);
		flagBit16 = CellFormat.testBitLong(value, 16L);
		flagBit15 = CellFormat.testBitLong(value, 15L);
		flagBit14 = CellFormat.testBitLong(value, 14L);
		flagBit13 = CellFormat.testBitLong(value, 13L);
		flagBit12 = CellFormat.testBitLong(value, 12L);
		flagBit11 = CellFormat.testBitLong(value, 11L);
		flagBit10 = CellFormat.testBitLong(value, 10L);
		flagBit9 = CellFormat.testBitLong(value, 9L);
		flagBit8 = CellFormat.testBitLong(value, 8L);
		flagBit7 = CellFormat.testBitLong(value, 7L);
		flagBit6 = CellFormat.testBitLong(value, 6L);
		flagBit5 = CellFormat.testBitLong(value, 5L);
		flagBit4 = CellFormat.testBitLong(value, 4L);
		flagBit3 = CellFormat.testBitLong(value, 3L);
		flagBit2 = CellFormat.testBitLong(value, 2L);
		flagBit1 = CellFormat.testBitLong(value, 1L);
		flagBit0 = CellFormat.testBitLong(value, 0L);
	}
}
