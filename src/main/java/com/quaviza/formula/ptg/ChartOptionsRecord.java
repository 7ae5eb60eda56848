/*
 * Reads an optional chart-options block: unless the first two words are 8 and 2, those four bytes
 * are rewound and present stays false; otherwise one option word is split into booleans, which
 * ChartLinkRecord.readWithFlags uses (flagA, optionE) to decide which optional fields to read.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import com.quaviza.util.CellFormat;

/**
 * Represents chart options.
 */
public class ChartOptionsRecord extends BaseObject
{
	boolean	present;

	boolean	flagU;

	boolean	flagA;

	boolean	flagB;

	boolean	flagC;

	boolean	optionA;

	boolean	optionB;

	boolean	optionC;

	boolean	optionD;

	boolean	optionE;

	@Override
	public void read(Record record)
	{
		int v0 = record.readUnsignedShort();
		int v1 = record.readUnsignedShort();

		if((v0 != 8) || (v1 != 2))
		{
			record.rewind(4);
			return;
		}

		present = true;

		// now read the option flags
		v0 = record.readUnsignedShort();

		optionA = CellFormat.testBit(v0, 0);
		optionB = CellFormat.testBit(v0, 1);
		optionC = CellFormat.testBit(v0, 2);
		optionD = CellFormat.testBit(v0, 3);
		optionE = CellFormat.testBit(v0, 4);
		flagA = CellFormat.testBit(v0, 5);
		// Bit 6 and bits 10 to 15 are not mapped to any field.
		flagB = CellFormat.testBit(v0, 7);
		flagU = CellFormat.testBit(v0, 8);
		flagC = CellFormat.testBit(v0, 9);
	}
}
